/*
 * Provides the checkout screen as the composable body of a navigation route.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.CheckoutDestination

internal class MainNavDestination16(
  private val navController: NavHostController,
) {

  /**
   * This lambda is created once per instance; it forwards the controller and drops the back stack
   * entry.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CheckoutDestination(navController = navController)
  }
}
