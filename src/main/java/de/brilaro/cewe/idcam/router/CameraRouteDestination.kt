/*
 * Exposes the camera route's screen as a composable lambda for the navigation graph, handing the
 * stored controller to CameraDestination.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s08_camera.CameraDestination

internal class CameraRouteDestination(
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is ignored, because this route reads no arguments.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        CameraDestination(navController)
    }
}
