/*
 * Shows a loading spinner while the session view model prepares the app state, reports loading to
 * tracking, and moves on to country selection once that state settles.
 */
package de.brilaro.cewe.idcam.ui.presentation.s01_splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.AppState
import de.brilaro.cewe.idcam.ui.composables.LoadingIndicatorNoText

@Composable
fun SplashDestination(navController: NavController) {
    val appState by IdCamApp.appModule.sessionViewModel.state.observeAsState()

    // Keyed on a constant, so the tracking call runs once when this enters composition, not on
    // each recomposition.
    LaunchedEffect(true) {
        IdCamApp.trackingService.onStateLoading()
    }
    // Splash stays on the back stack; country select shows success and error and pops it later.
    LaunchedEffect(appState) {
        // Init, Loading and the initial null keep the splash on screen.
        if (appState is AppState.Success || appState is AppState.Error) {
            navController.navigate(Destination.CountrySelect)
        }
    }
    LoadingIndicatorNoText()
}
