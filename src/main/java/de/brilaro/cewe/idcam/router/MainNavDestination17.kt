/*
 * Exposes the order summary screen as route content driven by a single navigation controller.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s18_orderSummary.OrderSummaryDestination

internal class MainNavDestination17(
  private val navController: NavHostController,
) {

  /**
   * Reads nothing from the back stack entry; only the controller reaches the screen.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    OrderSummaryDestination(navController = navController)
  }
}
