/*
 * Supplies the recording info route's composable content, rendering RecordingInfoDestination with
 * the navigation controller stored at construction.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.RecordingInfoDestination

internal class RecordingInfoRouteDestination(
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is ignored, so no route arguments reach this screen.
     */
    val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        RecordingInfoDestination(
            navController = navController,
        )
    }
}
