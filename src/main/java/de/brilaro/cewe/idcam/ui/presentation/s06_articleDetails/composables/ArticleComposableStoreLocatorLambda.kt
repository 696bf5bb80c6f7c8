/*
 * Builds a lazy-list item that shows the order's in-store article card, padded by 20 dp with an 8
 * dp rounded shadow. The store-locator callback goes to the card unchanged, with no tracking or
 * remembering here.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.ui.models.UiArticle

internal class ArticleComposableStoreLocatorLambda(
    private val order: UiArticle,
    private val onClickStoreLocator: () -> Unit,
) {

    val content: @Composable LazyItemScope.() -> Unit = {
        val modifier = Modifier.padding(20.dp)
        InStoreArticleComposable(modifier.shadow(8.dp, RoundedCornerShape(8.dp)),
            order,
            onClickStoreLocator)
    }
}
