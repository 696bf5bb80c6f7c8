package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.ui.models.UiArticle

internal class ArticleComposableStoreLocatorLambda(
    private val order: UiArticle,
    private val onClickStoreLocator: () -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to recompose when the caller allows skipping
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val modifier = Modifier.padding(20.dp)
        // Uses the same 20dp padding and 8dp rounded shadow as the download card, so both list
        // items look alike.
        InStoreArticleComposable(modifier.shadow(8.dp, RoundedCornerShape(8.dp)),
            order,
            onClickStoreLocator,
            composer, 0, 0)
    }
}
