/*
 * Supplies the validation route's composable content, rendering ValidationDestination with the
 * navigation controller stored at construction.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationDestination

internal class ValidationRouteDestination(
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is ignored, so no route arguments reach this screen.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        ValidationDestination(
            navController = navController,
        )
    }
}
