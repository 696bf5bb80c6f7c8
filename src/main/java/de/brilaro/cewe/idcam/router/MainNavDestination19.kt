package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.ui.presentation.s12_locfinder.LocationFinderDestination

/**
 * Content for the location finder route. It reads its argument from the back stack entry.
 */
internal class MainNavDestination19(
  private val navController: NavHostController,
) {

  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // Decodes the route arguments from the back stack entry (falls back to an empty bundle)
    val params = it.toRoute<Destination.LocationFinder>()
    // ids is decoded as Destination.LocationFinder, so this must be registered under that route
    // type.
    LocationFinderDestination(navController = navController, params.ids)
  }
}
