/*
 * Supplies a navigation route's composable body, which renders the splash screen.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s01_splash.SplashDestination

internal class MainNavDestination1(
  private val navController: NavHostController,
) {

  /**
   * The back stack entry is ignored, so this route reads no arguments.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SplashDestination(navController = navController)
  }
}
