/*
 * Wraps a plain composable as a LazyItemScope item lambda, so content that does not use the item
 * scope can be passed where lazy list items are built.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ArticleComposableContentLambda(private val content: @Composable () -> Unit) {
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        content()
    }
}
