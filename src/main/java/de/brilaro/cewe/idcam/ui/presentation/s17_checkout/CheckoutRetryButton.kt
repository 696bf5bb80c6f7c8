/*
 * Draws a full-width red retry button for the checkout screen that re-runs whichever checkout step
 * failed. The click handler reads the checkout state and checkout information when it runs, not
 * when the button is composed, so it acts on the latest values. A failed order declaration is
 * retried through createOrderDeclaration. Any other failure retries finishOrder, whose success
 * callback loads the order info, adds the new order to the home view model, resets the checkout
 * view model and opens the order summary.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.RedFullButton

/**
 * Holds State objects rather than plain values, so each click sees what the view model has
 * published since the button was built.
 */
class CheckoutRetryButton(
    private val state: State<CheckoutState?>,
    private val checkOutInformation: State<CheckOutInformation?>,
    private val checkoutViewModel: CheckoutViewModel,
    private val server: XTCIServerData,
    private val navController: NavController
) {
    /**
     * Calling the instance like a function places the button in the composition.
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                run {
                    val text = stringResource(id = R.string.general_retry)
                    // The handler assumes the current state is CheckoutState.Error, because it
                    // reads the failed step from its process field.
                    val action: () -> Unit = {
                        val error = state.value as CheckoutState.Error
                        if (error.process == CheckoutProcess.PostOrderDecleration) {
                            // If no checkout information is present, or the article has no
                            // opsTransferArticleId, the click does nothing.
                            checkOutInformation.value?.let { checkOutInformation ->
                                val opsTransferArticleId =
                                    checkOutInformation.product.article.opsTransferArticleId
                                if (opsTransferArticleId != null) {
                                    checkoutViewModel.createOrderDeclaration(
                                        server = server,
                                        ocsid = checkOutInformation.login.ocsId,
                                        billingAddress = checkOutInformation.address.id,
                                        paymentMethod = checkOutInformation.payMethod,
                                        transferId = opsTransferArticleId,
                                        opsArticleId = checkOutInformation.product.article.opsArticleId,
                                        currency = checkOutInformation.product.article.price.currency
                                    )
                                }
                            }
                        } else {
                            // Retries the final order step with the URL the view model kept from
                            // the earlier checkout. As in the declaration branch, missing checkout
                            // information makes the click do nothing.
                            checkOutInformation.value?.let { info ->
                                checkoutViewModel.finishOrder(server = server,
                                    info = info,
                                    queryString = checkoutViewModel.checkoutUrl,
                                    onOrderCreated = { orderBrief ->
                                        IdCamApp.appModule.orderSummaryViewModel.getOrderInfo(
                                            orderInfo = orderBrief,
                                            photoDetails = info.photoDetails
                                        ) { newOrder ->
                                            IdCamApp.appModule.homeViewModel.addOrder(
                                                newOrder
                                            )
                                        }
                                        checkoutViewModel.reset()
                                        navController.navigate(Destination.OrderSummary) {
                                            // Pop back to the Home entry already on the back stack, keeping its country code
                                            val home = navController.getBackStackEntry<Destination.Home>()
                                                .toRoute<Destination.Home>()
                                            // With inclusive false, every entry above Home is
                                            // removed and Home stays, so going back from the
                                            // summary returns to Home. The route is rebuilt with
                                            // the country code of the Home entry already on the
                                            // stack.
                                            popUpTo(Destination.Home(countryCode = home.countryCode)) {
                                                inclusive = false
                                            }
                                            // Stops a second OrderSummary entry from being stacked
                                            // if this navigation runs while the summary is already
                                            // on top.
                                            launchSingleTop = true
                                        }
                                    })
                            }
                        }
                    }
                    // The button is always enabled, so whether a retry happens depends only on the
                    // checks inside the handler.
                    RedFullButton(
                        text = text, onClick = action, enabled = true
                    )
                }
            }
        }
    }
}
