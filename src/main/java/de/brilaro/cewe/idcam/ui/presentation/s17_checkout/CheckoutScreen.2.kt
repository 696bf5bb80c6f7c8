package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.domain.model.ArticleDetails

// Reads the current checkout overlay from its state holder.
private fun overlayOf(state: MutableState<CheckoutScreenOverlay?>) = state.value

/**
 * ocsId must identify an open session, because every voucher check is sent through it.
 */
@Composable
fun PriceInfoComposable(modifier: Modifier = Modifier, article: ArticleDetails, ocsId : String) {
    Column(modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        // Applying a coupon checks it against the live server within the session named by ocsId.
        // Deleting it reports the article's unformatted price to tracking and then returns the
        // voucher state to its initial value.
        VoucherComposable(
            modifier = Modifier,
            data = article,
            onApplyVoucherClicked = { coupon ->
                IdCamApp.appModule.checkoutViewModel.checkVoucherCode(
                    server = XTCIServerData.createLive(),
                    connectionMode = ConnectionMode.Session(ocsId),
                    opsArticleId = article.opsArticleId,
                    currency = article.price.currency,
                    voucherCode = coupon,
                    currencyFormat = article.price.format
                )
            },
            onDeleteVoucherClicked = {
                IdCamApp.trackingService.updateTrackingData(price = article.price.unformattedPrice)

                IdCamApp.appModule.checkoutViewModel.setVoucherStateToInit()
            }
        )
    }
}
