/*
 * Wraps the billing address update screen, from the registration package, as navigation route
 * content.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UpdateBillingAddressDestination

internal class MainNavDestination20(
  private val navController: NavHostController,
) {

  /**
   * The entry is unused; the screen receives only the controller held since construction.
   */
  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UpdateBillingAddressDestination(navController = navController)
  }
}
