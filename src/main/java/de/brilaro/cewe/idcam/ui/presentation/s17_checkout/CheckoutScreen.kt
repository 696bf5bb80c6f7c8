package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.ConnectionError
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ErrorComposable
import de.brilaro.cewe.idcam.ui.composables.LoadingIndicator

@Composable
@Preview
fun TestCheckoutScreen() {
    val controller = rememberNavController()
    // The preview has no account URL, so the data-center link stays inert.
    CheckoutScreen(controller, null)
}

@Composable
fun CheckoutDestination(navController: NavController) {
    val homeViewModel = IdCamApp.appModule.homeViewModel
    // The URL is null until the LiveData first emits.
    CheckoutScreen(navController, homeViewModel.myAccountUrl.observeAsState().value)
}

@Composable
fun CheckoutScreen(navController: NavController,myAccUrl:String?) {

    val viewModel = IdCamApp.appModule.checkoutViewModel
    val isLoading by viewModel.isLongRunningOperationRunning.collectAsStateWithLifecycle()
    val server = IdCamApp.appModule.sessionViewModel.server
    val checkoutState = IdCamApp.appModule.checkoutViewModel.checkoutState.observeAsState()
    val information = viewModel.checkoutInformation.observeAsState()
    val context = LocalContext.current
    val overlayState = remember { mutableStateOf<CheckoutScreenOverlay?>(null) }
    val terms = IdCamApp.appModule.consentViewModel.terms.collectAsStateWithLifecycle()

    // Every overlay closes while the terms are not loaded. Privacy and Terms would otherwise show
    // empty pages, because missing text falls back to an empty string.
    if (terms.value == null && overlayState.value != null) {
        overlayState.value = null
    }

    // Overlays are only opened from the overview list, so any other state (payment, success,
    // error) closes them. Returning to the overview then shows the list, not a stale overlay.
    if (checkoutState.value !is CheckoutState.OverView) {
        overlayState.value = null
    }

    val currentOverlay = overlayState.value
    // Remembered so the overlays get the same close lambda on every recomposition.
    val closeOverlay = remember { { overlayState.value = null } }

    when (currentOverlay) {
        CheckoutScreenOverlay.NewsLetter -> {
            IdCamApp.trackingService.onStateNewsLetterInformation()
            NewsLetterScreen(controller = navController, onCloseClick = closeOverlay)
        }

        CheckoutScreenOverlay.Privacy -> {
            IdCamApp.trackingService.onStateInfoPrivacy()
            HtmlFullScreen(
                onCloseClick = closeOverlay,
                controller = navController,
                title = stringResource(id = R.string.info_privacy_title),
                html = terms.value?.content?.privacyStatement?.text.orEmpty()
            )
        }

        is CheckoutScreenOverlay.Terms -> {
            // Opening via the right-to-cancel link scrolls the terms to the "right_to_cancel"
            // anchor; the plain terms link opens at the top.
            IdCamApp.trackingService.onStateInfoTerms()
            HtmlFullScreen(
                onCloseClick = closeOverlay,
                controller = navController,
                title = stringResource(id = R.string.info_tos_title),
                html = terms.value?.content?.termsAndConditions?.text.orEmpty(),
                anchor = if (currentOverlay.anchorSet) "right_to_cancel" else null
            )
        }

        else -> {
            CustomTopAppBar(
                navController = navController,
                isBackActionNeeded = true,
                onNavigationAction = { with(checkoutState.value) {
                    // Back leaves the screen from the overview or before any state exists. From
                    // any later state it returns to the overview, but only once checkout
                    // information is loaded; until then back does nothing.
                    if (this is CheckoutState.OverView || this == null) {
                        navController.navigateUp()
                    } else {
                        with(information.value) {
                            if(this != null) {
                                viewModel.setCheckOutStateToOverView(this)
                            }
                        }
                    }
                } },
                title = {}
            ) {
                when (val currentState = checkoutState.value) {
                    is CheckoutState.Init -> {
                        // do nothing
                    }

                    is CheckoutState.OverView -> {

                        // The cart total is sent to tracking on every composition of the overview,
                        // so it follows payment-method changes.
                        IdCamApp.trackingService.updateTrackingData(
                            totalCartPrice = currentState.info.product.article.price.unformattedPrice
                        )
                        IdCamApp.trackingService.onStateCartConfirmation()
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                                .padding(it),
                        ) {
                            item {
                                CheckoutScreenAddressBox(
                                    address = currentState.info.address,
                                    modifier = Modifier
                                )
                            }

                            item {
                                CheckoutScreenArticleBox(
                                    product = currentState.info.product,
                                    modifier = Modifier
                                )
                            }

                            // The data-center link does nothing while the account URL is null.
                            item {
                                CheckoutInfoArea(
                                    modifier = Modifier,
                                    onInfoPrivacyClick = {
                                    overlayState.value =
                                        CheckoutScreenOverlay.Privacy
                                }, onInfoRightToCancelClick = {
                                    overlayState.value = CheckoutScreenOverlay.Terms(true)
                                }, onTos = { overlayState.value = CheckoutScreenOverlay.Terms(false) }, onNewsLetter = {
                                        overlayState.value = CheckoutScreenOverlay.NewsLetter
                                }, onDataCenter = { myAccUrl?.let { context.openAccount(navController, myAccUrl) } })
                            }

                            item {
                                CheckoutPayment(information = currentState.info, onCheckOutClick = {
                                    viewModel.prepareBasket(server,information.value)
                                },onPaymentTypeChangedTo = {
                                    viewModel.changePaymentMethod(server,currentState.info,it)
                                })

                            }

                        }

                    }

                    is CheckoutState.InProgress -> {
                        // Only the exact string "0" counts as a free order. It skips the payment
                        // page and goes straight to success with no checkout URL.
                        if (currentState.data.billSum == "0") {
                            viewModel.setCheckOutStateToSuccess(null)
                        } else {
                            IdCamApp.trackingService.onStatePayment()
                            currentState.data.let { response ->
                                val formUrl = response.formBasedPaymentUrl
                                val successUrl = response.urlSuccess
                                val failureUrl = response.urlFailure
                                // The payment page needs all three URLs. If any is missing, this
                                // state renders no content.
                                if(formUrl == null || successUrl == null || failureUrl==null) {
                                    return@CustomTopAppBar
                                }
                                // Callbacks are remembered per view model so the web view gets
                                // stable lambdas across recompositions. A URL that cannot be
                                // repaired is passed on as an empty string.
                                PaymentWebView(
                                    modifier = Modifier.padding(it),
                                    formUrl = formUrl,
                                    urlSuccess = successUrl,
                                    urlFailure = failureUrl,
                                    repairUrl = remember(viewModel) {
                                        { url -> viewModel.repairUrl(url) ?: "" }
                                    },
                                    onSuccess = remember(viewModel) {
                                        { url -> viewModel.setCheckOutStateToSuccess(url) }
                                    },
                                    onFailure = remember(viewModel) {
                                        { viewModel.setCheckOutStateToFailure() }
                                    }
                                )
                            }
                        }
                    }

                    is CheckoutState.Success -> {
                        // Keyed on the checkout information, so success handling runs once per
                        // value. It waits while the information is null and runs again if the
                        // information changes.
                        information.value?.let { data ->
                            LaunchedEffect(data) {
                                runCheckoutSuccess(viewModel, server, data, checkoutState, navController)
                            }
                        }
                    }

                    is CheckoutState.Error -> {
                        // The tracking message holds the fixed state name, the status and the
                        // server message on separate lines.
                        IdCamApp.trackingService.onStateFailureMessage("[State] Cart Confirmation (Checkout)\n${currentState.message.status.toString()}\n${currentState.message.message}")
                        with(currentState.message.status) {
                            // Status -1 shows the connection error with a retry. A null status or
                            // any other value shows the generic server error.
                            if (this==null || this != -1) {
                                ErrorComposable(
                                    modifier = Modifier.fillMaxSize(),
                                    title = stringResource(id = R.string.general_error),
                                    message = stringResource(id = R.string.general_error_server_description),
                                    css = stringResource(id = R.string.general_error_server_descriptionLong),
                                    image = R.drawable.lost_connection_graphic,
                                    details = { checkoutErrorDetails(checkoutState, information, viewModel, server, navController) }
                                )
                            } else {
                                ConnectionError(
                                    repeat = remember(checkoutState, information, viewModel, server, navController) {
                                        {
                                            // Retry repeats the step that failed. Here that is the
                                            // order declaration, which is skipped when the article
                                            // has no transfer article id.
                                            if ((checkoutState.value as CheckoutState.Error).process == CheckoutProcess.PostOrderDecleration) {
                                                information.value?.let { info ->
                                                    info.product.article.opsTransferArticleId?.let { transferArticleId ->
                                                        viewModel.createOrderDeclaration(
                                                            server,
                                                            info.login.ocsId,
                                                            info.address.id,
                                                            info.payMethod,
                                                            transferArticleId,
                                                            info.product.article.opsArticleId,
                                                            currency = info.product.article.price.currency
                                                        )
                                                    }
                                                }
                                            } else {
                                                // Any other process retries finishing the order with
                                                // the stored checkout URL.
                                                information.value?.let { info ->
                                                    viewModel.finishOrder(
                                                        server,
                                                        info,
                                                        (checkoutState.value as CheckoutState.Success).checkoutUrl
                                                    ) { orderBrief ->
                                                        IdCamApp.appModule.orderSummaryViewModel.getOrderInfo(orderBrief, info.photoDetails) { order ->
                                                            IdCamApp.appModule.homeViewModel.addOrder(order)
                                                        }
                                                        // Checkout state is cleared before leaving, so the
                                                        // next checkout starts from scratch.
                                                        viewModel.reset()
                                                        navController.navigate(Destination.OrderSummary) {
                                                            // Keep the home screen with its country code below the summary
                                                            popUpTo(Destination.Home(navController.getBackStackEntry<Destination.Home>().toRoute<Destination.Home>().countryCode)) {
                                                                // Home itself stays on the back stack; only the
                                                                // screens above it are removed.
                                                                inclusive = false
                                                            }
                                                            // Avoids stacking a second summary if this callback
                                                            // fires again while the summary is on top.
                                                            launchSingleTop = true
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                )
                            }
                        }
                    }

                    is CheckoutState.Failure -> {
                        ErrorComposable(
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(id = R.string.general_error),
                            message = stringResource(id = R.string.general_error_server_description),
                            css = stringResource(id = R.string.general_error_server_descriptionLong),
                            image = R.drawable.lost_connection_graphic,
                            details = { checkoutFailureDetails(information, viewModel) }
                        )
                    }

                    // No state has been emitted yet, so the content stays empty.
                    null -> {}
                }
            }
        }
    }

    // Drawn last so the indicator sits above whichever overlay or state content is showing.
    if (isLoading) {
        LoadingIndicator()
    }
}
