/*
 * Holds the login screen's route content, built around a navigation controller given at
 * construction.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginDestination

internal class MainNavDestination12(
  private val navController: NavHostController,
) {

  /**
   * This shape fits Navigation Compose's composable() content parameter; the entry itself is
   * unused.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginDestination(navController = navController)
  }
}
