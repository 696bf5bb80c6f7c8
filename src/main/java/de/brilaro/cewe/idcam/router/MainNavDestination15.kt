/*
 * Binds the cart screen to a navigation controller and exposes it as route content.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s16_cart.CartDestination

internal class MainNavDestination15(
  private val navController: NavHostController,
) {

  /**
   * Each call reuses the same captured controller and ignores the entry argument.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CartDestination(navController = navController)
  }
}
