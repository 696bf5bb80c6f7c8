/*
 * Route content for the country error screen, which lives in the checkout presentation package.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.CountryErrorDestination

internal class MainNavDestination14(
  private val navController: NavHostController,
) {

  /**
   * Only the controller is forwarded; the back stack entry passed in is never read.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CountryErrorDestination(navController = navController)
  }
}
