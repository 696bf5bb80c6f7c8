/*
 * Builds the home route's screen content by decoding the typed route from the back stack entry and
 * passing its country code, together with the stored controller, to HomeDestination.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.ui.presentation.s04_home.HomeDestination

internal class HomeRouteDestination(
    private val navController: NavHostController,
) {
    /**
     * Only the countryCode field of the decoded Destination.Home is forwarded to the screen.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStack ->
        // Route arguments are decoded from the back stack entry
        val home = backStack.toRoute<Destination.Home>()
        HomeDestination(
            navController,
            home.countryCode,
        )
    }
}
