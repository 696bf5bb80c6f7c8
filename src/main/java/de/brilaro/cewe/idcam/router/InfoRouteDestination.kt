/*
 * Supplies the info route's composable content, rendering InfoDestination with the controller
 * given at construction.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s05_info.InfoDestination

internal class InfoRouteDestination(
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is not read, so this route takes no arguments.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        InfoDestination(
            navController = navController,
        )
    }
}
