/*
 * Hosts the whole Compose UI in one activity and feeds the tracking service: the launch deep link,
 * the navigation controller once it exists, and each move to foreground or background.
 */
package de.brilaro.cewe.idcam

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.router.MainNavigationComponent
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The manifest starts this activity with Theme.App.Starting; the app theme replaces it here.
        setTheme(R.style.Theme_IDCam)
        super.onCreate(savedInstanceState)

        // A plain launcher start has no data URI, so nothing is reported.
        intent?.data?.let { IdCamApp.trackingService.onDeepLinkReceived(it.toString()) }

        setContent {
            IDCamTheme {
                val controller = rememberNavController()
                // Runs again on each recomposition of this block, but rememberNavController keeps
                // handing back the same controller.
                IdCamApp.trackingService.setNavigationController(controller)
                MainNavigationComponent(controller = controller)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        IdCamApp.trackingService.onEnterForeground()
    }

    override fun onPause() {
        super.onPause()
        IdCamApp.trackingService.onEnterBackground()
    }
}
