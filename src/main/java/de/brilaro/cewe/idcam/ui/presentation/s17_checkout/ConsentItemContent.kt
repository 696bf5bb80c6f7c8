/*
 * Renders the checkout consent block inside one lazy-list item and connects its three user actions
 * to shared state. The block appears only when checkout information is available. Toggling the
 * newsletter sends a user update through the view model, and tapping a link puts an overlay into
 * the screen's shared overlay holder. Submitting asks the view model to create an order
 * declaration. The hint text is read from the checkout state, which must be in the overview state
 * while this item composes.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode

/**
 * Holds the state readers, server data and overlay holder for one checkout screen. Content must be
 * called inside a lazy-list item.
 */
internal class ConsentItemContent(
    private val checkOutInformation: State<CheckOutInformation?>,
    private val checkoutViewModel: CheckoutViewModel,
    private val server: XTCIServerData,
    private val checkoutState: State<CheckoutState?>,
    private val overlay: MutableState<CheckoutScreenOverlay?>
) {
    @Composable
    @Suppress("ktlint:standard:function-naming")
    fun LazyItemScope.Content() {
        val information = checkoutScreenInformation(checkOutInformation = checkOutInformation)
        // When the information is null, nothing is emitted for this item.
        information?.let {
            ConsentComposable(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp, bottom = 40.dp),
                onConsentChanged =
                remember(checkoutViewModel, server, information) {
                    { newsLetterAccepted: Boolean ->
                        checkoutViewModel.updateUser(
                            server = server,
                            connectionMode = ConnectionMode.Session(information.login.ocsId),
                            login = information.login.user.login,
                            newsLetterActivated = newsLetterAccepted,
                        )
                    }
                },
                onLinkClick =
                remember() {
                    { storyTag: String ->
                        when (storyTag) {
                            "AGB" -> setCheckoutScreenOverlay(
                                overlay,
                                CheckoutScreenOverlay.Terms(
                                    anchorSet = false
                                )
                            )

                            "AGB_PARA_7" -> setCheckoutScreenOverlay(
                                overlay,
                                CheckoutScreenOverlay.Terms(
                                    anchorSet = true
                                )
                            )

                            "PRIVACY_POLICY" -> setCheckoutScreenOverlay(
                                overlay,
                                CheckoutScreenOverlay.Privacy
                            )

                            "NEWSLETTER" -> setCheckoutScreenOverlay(
                                overlay,
                                CheckoutScreenOverlay.NewsLetter
                            )
                        }
                    }
                },
                initialNewsletterChecked = information.login.user.newsLetterAccepted ?: false,
                countryCode = information.address.isoCountry ?: "",
                resHint = (
                    checkoutScreenState(checkoutState) as CheckoutState.OverView
                    ).info
                    .product
                    .resDescriptionHint
                    .asString(),
                onSubmit =
                remember(checkoutViewModel, server, information) {
                    {
                        // Without a transfer article id, the submit tap does nothing. Otherwise
                        // the declaration uses the login's session id, the address id, the chosen
                        // pay method, the article id and the price currency.
                        information.product
                            .article
                            .opsTransferArticleId?.let { transferId ->
                                checkoutViewModel.createOrderDeclaration(
                                    server = server,
                                    ocsid = information.login.ocsId,
                                    billingAddress = information.address.id,
                                    paymentMethod = information.payMethod,
                                    transferId = transferId,
                                    opsArticleId = information.product.article.opsArticleId,
                                    currency = information.product.article.price.currency
                                )
                            }
                    }
                },
            )
        }
    }
}
