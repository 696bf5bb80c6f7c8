/*
 * Lays out the checkout overview item: product, address, payment method and price, separated by
 * dividers. Each section gets its data by casting the checkout state to OverView, so every read
 * throws if the state is anything else while this item composes. Tapping the address opens the
 * account page from the stored URL. Tapping the payment method pops the navigation back stack by
 * one step.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.MyAccountWebViewComposable

/**
 * Keeps the account URL, context, navigation controller and checkout state reader for one overview
 * item.
 */
internal class OverviewItemContent(
    private val myAccUrl: String?,
    private val context: Context,
    private val navController: NavController,
    private val checkoutState: State<CheckoutState?>
) {
    @Composable
    @Suppress("ktlint:standard:function-naming")
    fun LazyItemScope.Content() {
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )
        // Product and photo details come from two separate reads of the same overview state.
        CheckoutItemComposable(
            modifier = Modifier.padding(horizontal = 16.dp),
            product = (checkoutScreenState(checkoutState) as CheckoutState.OverView).info.product,
            photoDetails = (checkoutScreenState(checkoutState) as CheckoutState.OverView)
                .info
                .photoDetails,
        )
        HorizontalDivider(
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )
        val address =
            (checkoutScreenState(checkoutState) as CheckoutState.OverView).info.address
        // Remembered by URL and context, so the same click lambda survives recompositions until
        // either of them changes.
        val onAddressClick = remember(myAccUrl, context) {
            {
                openMyAccount(url = myAccUrl, context = context)
            }
        }
        CheckoutAddressComposable(
            modifier = Modifier.padding(horizontal = 16.dp),
            address = address,
            onEdit = onAddressClick,
        )
        val payMethod =
            (checkoutScreenState(checkoutState) as CheckoutState.OverView).info.payMethod
        // navigateUp returns to the previous destination instead of opening a new screen.
        val onPayMethodClick: () -> Unit = remember(navController) { { navController.navigateUp() } }
        CheckoutPaymethodComposable(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            paymethod = payMethod,
            onClick = onPayMethodClick,
        )
        val article = (checkoutScreenState(checkoutState) as CheckoutState.OverView)
            .info
            .product
            .article
        // ocsId is the login's session id, taken from the same overview info as the article.
        PriceInfoComposable(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            article = article,
            ocsId = (
                checkoutScreenState(checkoutState) as CheckoutState.OverView
                ).info.login.ocsId,
        )
    }

    private fun openMyAccount(
        url: String?,
        context: Context,
    ) {
        // A null account URL makes the address tap do nothing.
        url?.let {
            MyAccountWebViewComposable(context, url) { }
        }
    }
}
