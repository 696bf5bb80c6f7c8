package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.ui.presentation.s03_onboarding.OnboardingDestination

/**
 * Content for the onboarding route. It reads the country code from the back stack entry.
 */
internal class MainNavDestination3(
  private val navController: NavHostController,
) {

  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // Decodes the route arguments from the back stack entry (falls back to an empty bundle)
    val params = it.toRoute<Destination.Onboarding>()
    // countryCode is decoded as Destination.Onboarding, so this must be registered under that
    // route type.
    OnboardingDestination(navController = navController, params.countryCode)
  }
}
