/*
 * Shows the order confirmation after checkout, or an error screen with a retry button if the order
 * cannot be shown. OrderSummaryDestination clears the validation and shared photo view models and
 * watches the order summary view model's order and error LiveData. When an order arrives, it stops
 * the checkout loading state, records the confirmation for tracking and draws OrderSummaryScreen.
 * That screen picks its headline from the order's transfer channels. It hands ArticleComposable
 * callbacks for the store locator, for file downloads with the app's auth header and for going
 * back to Home.
 */
package de.brilaro.cewe.idcam.ui.presentation.s18_orderSummary

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.repository.AndroidDownloaderImpl
import de.brilaro.cewe.idcam.domain.model.TransferType
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ErrorScreen
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables.ArticleComposable
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun OrderSummaryDestination(navController: NavController) {
    // These resets sit in the composable body, so they run on every recomposition of this
    // destination, not only when it is first shown.
    IdCamApp.appModule.validationViewModel.reset()
    IdCamApp.appModule.sharedPhotoViewModel.reset()
    // observeAsState starts as null, so nothing is drawn until the view model publishes an order
    // or an error.
    val order = IdCamApp.appModule.orderSummaryViewModel.currentOrder.observeAsState().value
    // If both values are set, the order branch below wins and the error is ignored.
    val error = IdCamApp.appModule.orderSummaryViewModel.orderError.observeAsState().value

    if (order != null) {
        // Runs on every recomposition while an order is present. This ends the loading state
        // checkout left running.
        IdCamApp.appModule.checkoutViewModel.endLoading()

        // Keyed on orderId, so the confirmation is tracked once per order and not on each
        // recomposition. A different orderId starts the effect again.
        LaunchedEffect(order.orderId) {
            IdCamApp.trackingService.onStateOrderConfirmation(order.orderId)
        }

        OrderSummaryScreen(navController, order)
    } else if (error != null) {
        // The order or its product could not be loaded; retry repeats both lookups.
        IdCamApp.appModule.checkoutViewModel.endLoading()
        // The trailing lambda fills ErrorScreen's content slot with the retry button.
        ErrorScreen(navController, error) {
            Box(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 30.dp)) {
                RedFullButton(Modifier, stringResource(R.string.general_retry), { IdCamApp.appModule.orderSummaryViewModel.retry() }, true)
            }
        }
    }
}


//Testfunktion für Tracking
@Composable
fun TestTracking() {
    IdCamApp.trackingService.updateTrackingData(productId = "de.adult.id", shippingMethod = "IN_APP", currencyCode = "EUR", paymentAmount = 9.95, paymentType = "PayPal", productPrice = 9.95, priceTotal = 9.95)
}


@Composable
fun OrderSummaryScreen(navController: NavController, order: UiArticle) {
    val context = LocalContext.current
    CustomTopAppBar(
        navController = navController,
        showTips = false,
        showNavBack = false,
        onNavBack = {},
        showInfo = false,
        onShowInfo = {},
        exitOnlyView = false,
        content = { it ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The print headline is chosen when any transfer channel's channelId equals the
                // STORE type. For example, channels with only a download channel get the success
                // headline instead.
                @StringRes val headline =
                    if (order?.productDetails?.transferChannels?.find { channel -> channel.channelId == TransferType.STORE.type } != null) R.string.orderSummary_title_print
                    else R.string.orderSummary_success

                Text(
                    text = stringResource(id = headline),
                    modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp
                )
                if (order != null) {
                    // Keyed on order and navController, so the click lambda is rebuilt only when
                    // one of them changes.
                    val onFindLabClicked = remember(order, navController) {
                        {
                            // Collects opsArticleId from every article with purpose "STORE" across
                            // all channels. For example, articles with purposes STORE and DOWNLOAD
                            // pass only the STORE id to the location finder. With no STORE
                            // articles, an empty list is passed.
                            val labItems = order.productDetails.transferChannels
                                .flatMap { it.articles }
                                .filter { it.purpose == "STORE" }
                                .map { it.opsArticleId }
                                .takeIf { it.isNotEmpty() } ?: emptyList()
                            navController.navigate(Destination.LocationFinder(labItems))
                        }
                    }

                    // Keyed only on context. A new downloader is created per click, and authHeader
                    // is read when the lambda runs, not when it is remembered.
                    val onDownload = remember(context) {
                        { url: String, fileName: String ->
                            AndroidDownloaderImpl(context).downloadFile(
                                url = url,
                                fileName = fileName,
                                authHeader = IdCamApp.appModule.authHeader
                            )
                            // Gives the lambda a Unit result whatever downloadFile returns.
                            Unit
                        }
                    }

                    ArticleComposable(
                        modifier = Modifier.fillMaxSize(),
                        order = order,
                        onClickStoreLocator = onFindLabClicked,
                        onClickDownload = onDownload,

                        ) {
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                        ) {
                            val onClick = remember(navController) {
                                {
                                    // Return to the Home entry already on the back stack, keeping its country code
                                    val home = navController.getBackStackEntry<Destination.Home>().toRoute<Destination.Home>()
                                    // inclusive = false keeps the Home entry and pops every entry
                                    // above it, including this summary. The user lands on the
                                    // existing Home with its original country code.
                                    navController.popBackStack(Destination.Home(home.countryCode), inclusive = false)
                                    // Gives the click lambda a Unit result instead of
                                    // popBackStack's Boolean.
                                    Unit
                                }
                            }
                            // Home Button
                            RedFullButton(
                                onClick = onClick,
                                text = stringResource(id = R.string.orderSummary_homeButton)
                            )
                        }
                    }
                }
            }
        }
    )
}
