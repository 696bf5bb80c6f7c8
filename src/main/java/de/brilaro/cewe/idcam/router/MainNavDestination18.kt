package de.brilaro.cewe.idcam.router

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.ArticleDetailsDestination

/**
 * Content for the article details route. It reads its argument from the back stack entry.
 */
internal class MainNavDestination18(
  private val navController: NavHostController,
) {

  val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    // Decodes the route arguments from the back stack entry (falls back to an empty bundle)
    val params = it.toRoute<Destination.ArticleDetails>()
    // orderId is decoded as Destination.ArticleDetails, so this must be registered under that
    // route type.
    ArticleDetailsDestination(navController = navController, params.orderId)
  }
}
