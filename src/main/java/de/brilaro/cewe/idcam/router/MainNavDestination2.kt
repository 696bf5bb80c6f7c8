/*
 * Supplies the country selection screen as a route's composable content, tied to one navigation
 * controller.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountrySelectDestination

internal class MainNavDestination2(
  private val navController: NavHostController,
) {

  /**
   * This route ignores its entry and passes the controller alone, with no decoded arguments.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CountrySelectDestination(navController = navController)
  }
}
