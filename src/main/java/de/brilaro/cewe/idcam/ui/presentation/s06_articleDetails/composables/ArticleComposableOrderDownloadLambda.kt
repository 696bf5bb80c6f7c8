package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.domain.model.Asset
import de.brilaro.cewe.idcam.ui.models.UiArticle

internal class ArticleComposableOrderDownloadLambda(
    private val order: UiArticle, private val onClickDownload: (String, String) -> Unit,
    private val digitalAsset: Asset,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Nothing to recompose when the caller allows skipping
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val orderId = order.orderId
        // Keeps the part of the order id before the first dash, e.g. "1234-5678" becomes
        // "1234.jpg". An id with no dash is used whole, and an empty id gives ".jpg".
        val fileName = orderId.split("-")[0] + ".jpg"
        val modifier = Modifier.padding(20.dp)

        // Remembered click handler, recreated when one of its captured values changes
        composer.startReplaceGroup(1767037341)
        // Uses `or` instead of `||` so every changed() call runs and stores its value. Stopping
        // early would leave later slots stale.
        val invalid = composer.changed(onClickDownload) or composer.changed(digitalAsset) or composer.changed(fileName)
        var onClick = composer.rememberedValue()
        // Composer.Empty means nothing has been remembered yet, which is the case on the first
        // composition.
        if (invalid || onClick === Composer.Empty) {
            onClick = {
                IdCamApp.trackingService.onActionDownloadPassportPhoto()
                onClickDownload(digitalAsset.url, fileName)
            }
            composer.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onClickDigitalArticlePdf = onClick as () -> Unit
        composer.endReplaceGroup()

        // The 8dp shadow uses the same rounded shape as the card, so the shadow follows its
        // corners.
        DigitalArticleComposable(modifier.shadow(8.dp, RoundedCornerShape(8.dp)),
            order,
            onClickDigitalArticlePdf,
            composer, 0, 0)
    }
}
