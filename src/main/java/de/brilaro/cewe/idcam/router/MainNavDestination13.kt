/*
 * Supplies the route body that shows payment method selection, using the controller captured at
 * construction.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s15_paymethodSelect.PayMethodSelectDestination

internal class MainNavDestination13(
  private val navController: NavHostController,
) {

  /**
   * Takes no arguments from the entry, so the screen starts without route parameters.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    PayMethodSelectDestination(navController = navController)
  }
}
