/*
 * Provides the composable content shown for the registration route, bound to one navigation
 * controller.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.RegistrationDestination

internal class MainNavDestination11(
  private val navController: NavHostController,
) {

  /**
   * The entry parameter goes unused, so nothing besides the controller reaches the screen.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    RegistrationDestination(navController = navController)
  }
}
