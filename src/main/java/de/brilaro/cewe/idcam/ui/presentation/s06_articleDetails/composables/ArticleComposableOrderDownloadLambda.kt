/*
 * Builds a lazy-list item that shows an order's digital article card. On click, it records a
 * tracking event and then passes the asset URL and a derived JPG file name to the download
 * callback. The click handler is remembered, so the card keeps the same lambda across
 * recompositions until one of its inputs changes.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.domain.model.Asset
import de.brilaro.cewe.idcam.ui.models.UiArticle

internal class ArticleComposableOrderDownloadLambda(
    private val order: UiArticle, private val onClickDownload: (String, String) -> Unit,
    private val digitalAsset: Asset,
) {

    /**
     * The file name is the order id up to its first dash plus ".jpg". For example, "1234-AB" gives
     * "1234.jpg", and an id with no dash is used whole.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        val orderId = order.orderId
        val fileName = orderId.split("-")[0] + ".jpg"
        val modifier = Modifier.padding(20.dp)

        // Remembered click handler, recreated when one of its captured values changes
        val onClickDigitalArticlePdf = remember(onClickDownload, digitalAsset, fileName) {
            {
                IdCamApp.trackingService.onActionDownloadPassportPhoto()
                onClickDownload(digitalAsset.url, fileName)
            }
        }

        DigitalArticleComposable(modifier.shadow(8.dp, RoundedCornerShape(8.dp)),
            order,
            onClickDigitalArticlePdf)
    }
}
