package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.Navigator
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.ui.presentation.testUiArticle

/**
 * The shared lambda instance is created once, so its key and the skipping flag must not change
 * between builds.
 */
object `ComposableSingletons$MyOrderDetailsScreenKt` {

    @Suppress("UNCHECKED_CAST")
    internal val lambda_1: (Composer, Int) -> Unit = composableLambdaInstance(
        -486684750,
        false
    ) { composer: Composer, changed: Int ->
        // Nothing to recompose when the caller allows skipping
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // No extra navigators are passed, so the controller only has the defaults.
            val navController = rememberNavController(emptyArray<Navigator<*>>(), composer, 0)
            // Shows the screen with test data and a no-op callback that ignores the click.
            MyOrderDetailsScreen(navController, testUiArticle, {
                Unit
            }, composer, 384)
        }
    } as (Composer, Int) -> Unit
}
