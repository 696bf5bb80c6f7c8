package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class ArticleComposableContentLambda(private val content: (Composer, Int) -> Unit) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to recompose when the caller allows skipping
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Passes 0 as changed, so content gets no skip hint and composes fully.
            content(composer, 0)
        }
    }
}
