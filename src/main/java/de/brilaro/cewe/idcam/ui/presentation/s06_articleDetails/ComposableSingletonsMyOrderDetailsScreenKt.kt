package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.ui.presentation.testUiArticle

/**
 * The shared lambda instance is created once and reused by every caller.
 */
object ComposableSingletonsMyOrderDetailsScreenKt {

    internal val lambda_1: @Composable () -> Unit = {
        // No extra navigators are passed, so the controller only has the defaults.
        val navController = rememberNavController()
        // Shows the screen with test data and a no-op callback that ignores the click.
        MyOrderDetailsScreen(navController, testUiArticle, {
            Unit
        })
    }
}
