/*
 * Wraps the product option selection screen as a composable route body for a Navigation Compose
 * graph.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.ProductOptionSelectDestination

internal class MainNavDestination10(
  private val navController: NavHostController,
) {

  /**
   * Passes only the stored controller to the screen; no route arguments are decoded here.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ProductOptionSelectDestination(navController = navController)
  }
}
