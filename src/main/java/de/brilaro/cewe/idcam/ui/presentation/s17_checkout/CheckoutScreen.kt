/*
 * Renders the checkout step as Compose UI, driven by the checkout view model's state and
 * information. CheckoutScreen first decides whether a full-screen overlay replaces everything: the
 * newsletter page or the privacy or terms HTML. Otherwise it draws a top bar whose body switches
 * on the checkout state: the overview with item, address, pay method, voucher and consents, a
 * payment WebView, a success step, or error and failure pages. A payment moves from the overview
 * to InProgress, where PaymentWebView reports the success or failure URL back to the view model.
 * Success then runs runCheckoutSuccess, which finishes the order, adds it to the home list, resets
 * the checkout and opens the order summary above home. The overlay holder is remembered in
 * CheckoutScreen and handed to the consent content, and the loading indicator is drawn last so it
 * covers whatever is shown.
 */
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
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.domain.enums.CountryWhitelist
import de.brilaro.cewe.idcam.domain.model.Address
import de.brilaro.cewe.idcam.domain.model.ArticleDetails
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UserUpdateState
import de.brilaro.cewe.idcam.ui.presentation.testPayMethodVisa
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText
import de.brilaro.cewe.idcam.utils.annotatedStringResource

/**
 * Preview of the whole checkout screen, using a nav controller with no graph attached; it reads
 * the same app module view models as the real screen.
 */
@Composable
@Preview
fun TestCheckoutScreen() {
    val controller = rememberNavController()
    // The preview has no account URL, so the address edit link stays inert.
    CheckoutScreen(controller, null)
}

/**
 * Navigation entry for checkout: takes the account URL from the home view model's LiveData and
 * passes it on, so it is null while that LiveData holds none, and the screen recomposes when the
 * value changes.
 */
@Composable
fun CheckoutDestination(navController: NavController) {
    val homeViewModel = IdCamApp.appModule.homeViewModel
    CheckoutScreen(navController, homeViewModel.myAccountUrl.observeAsState().value)
}

/**
 * Screen body for checkout, reading its view models from the app module. On each composition it
 * first clears overlays that can no longer apply. It then renders an overlay if one is set, and
 * otherwise the top bar with the content for the current checkout state. myAccUrl reaches only the
 * overview content.
 */
@Composable
fun CheckoutScreen(navController: NavController,myAccUrl:String?) {

    val viewModel = IdCamApp.appModule.checkoutViewModel
    // Collected with lifecycle awareness; while true, the LoadingIndicator at the end of this
    // function is drawn over the rest.
    val isLoading by viewModel.isLongRunningOperationRunning.collectAsStateWithLifecycle()
    // Server handed to every request this screen starts, except the voucher check in
    // PriceInfoComposable, which builds its own live server.
    val server = IdCamApp.appModule.sessionViewModel.server
    val checkoutState = IdCamApp.appModule.checkoutViewModel.checkoutState.observeAsState()
    // Checkout information (product, login, address, pay method, photo details) that back
    // navigation, the retries and the success step read; while it is null, those actions do
    // nothing.
    val information = viewModel.checkoutInformation.observeAsState()
    val context = LocalContext.current
    // Which overlay covers the screen; null shows the normal checkout content. remember keeps it
    // across recompositions only, so it starts empty whenever this composition is created anew.
    val overlayState = remember { mutableStateOf<CheckoutScreenOverlay?>(null) }
    // Consent texts for the privacy and terms overlays; null until loaded, which the check below
    // uses to close overlays.
    val terms = IdCamApp.appModule.consentViewModel.terms.collectAsStateWithLifecycle()
    val userUpdateState = viewModel.userUpdateState.observeAsState()

    // A newsletter change sent with the buy tap reloads the user, so the logged-in session carries
    // the new consent.
    LaunchedEffect(userUpdateState.value) {
        (userUpdateState.value as? UserUpdateState.Success)?.let {
            // Builds a session connection from the ocsId in the success result. Any other update
            // state, null included, starts nothing, and the effect reruns only when the update
            // state value changes.
            IdCamApp.appModule.loginViewModel.getUserInfo(server, ConnectionMode.Session(it.ocsId))
        }
    }

    // Runs during composition: while terms are not loaded, any open overlay is closed, the
    // newsletter overlay too. This keeps the HTML overlays from showing the empty text that
    // orEmpty would give.
    if (terms.value == null && overlayState.value != null) {
        overlayState.value = null
    }

    // Overlays belong to the overview only. When the state is payment, success, error, failure,
    // Init or null, the overlay is dropped, so a later return to the overview shows the list
    // rather than an old overlay.
    if (checkoutState.value !is CheckoutState.OverView) {
        overlayState.value = null
    }

    // Copied into a local val so the when below can smart-cast it to Terms and read anchorSet; the
    // MutableState property itself cannot be smart-cast.
    val currentOverlay = overlayOf(overlayState)
    // Remembered so the same close lambda instance goes to the overlays on every recomposition.
    val closeOverlay = remember { { overlayState.value = null } }

    // An open overlay replaces the top bar and state content entirely; the else branch draws them
    // only when no overlay is set.
    when (currentOverlay) {
        CheckoutScreenOverlay.NewsLetter -> {
            // Unit key: the event is tracked once each time this overlay enters composition, not
            // on every recomposition.
            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateNewsLetterInformation() }
            NewsLetterScreen(controller = navController, onBackPressed = closeOverlay)
        }

        CheckoutScreenOverlay.Privacy -> {
            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoPrivacy() }
            // Shows the privacy statement HTML, or an empty text when the terms hold no statement.
            HtmlFullScreen(
                onBackPressed = closeOverlay,
                navController = navController,
                title = stringResource(id = R.string.info_privacy_title),
                html = terms.value?.content?.privacyStatement?.text.orEmpty()
            )
        }

        is CheckoutScreenOverlay.Terms -> {
            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoTerms() }
            // With anchorSet the terms page opens at the right_to_cancel anchor, otherwise at its
            // top.
            HtmlFullScreen(
                onBackPressed = closeOverlay,
                navController = navController,
                title = stringResource(id = R.string.info_tos_title),
                html = terms.value?.content?.termsAndConditions?.text.orEmpty(),
                anchor = if (currentOverlay.anchorSet) "right_to_cancel" else null
            )
        }

        else -> {
            // The back arrow leaves the screen only from the overview, or before any state exists.
            // From any other state it returns to the overview with the stored information, and it
            // does nothing if that information is null. Example: back on the payment page sets
            // OverView; the WebView then leaves composition and is destroyed.
            CustomTopAppBar(
                navController = navController,
                showNavBack = true,
                onNavBack = { with(checkoutState.value) {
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
                onShowInfo = {}
            ) {
                // Captured once into currentState so each branch can use the smart-cast subtype's
                // fields.
                when (val currentState = checkoutState.value) {
                    is CheckoutState.Init -> {
                        // do nothing
                    }

                    is CheckoutState.OverView -> {

                        // Unlike the LaunchedEffect below, this runs on every recomposition of the
                        // overview and records the article's unformatted price as the payment
                        // amount.
                        IdCamApp.trackingService.updateTrackingData(
                            paymentAmount = currentState.info.product.article.price.unformattedPrice
                        )
                        LaunchedEffect(Unit) { IdCamApp.trackingService.onStateCartConfirmation() }
                        // Holds two list items, the overview block and the consent block with the
                        // buy button; the top bar's inner padding keeps both below the bar.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                                .padding(it),
                        ) {
                            // Article, billing address, pay method and voucher. The address edit
                            // link does nothing while the account URL is null.
                            item {
                                // A new OverviewItemContent is built on each recomposition, and
                                // its Content() is called with it as receiver.
                                with(OverviewItemContent(myAccUrl, context, navController, checkoutState)) { Content() }
                            }

                            // Consents with their legal links and the buy button.
                            item {
                                // Receives overlayState, the holder read above, so any overlay set
                                // through it from the consent content replaces this screen's
                                // checkout content.
                                with(ConsentItemContent(information, viewModel, server, checkoutState, overlayState)) { Content() }
                            }

                        }

                    }

                    is CheckoutState.InProgress -> {
                        // The bill sum is compared as text. Exactly "0" skips the payment page and
                        // marks success with a null checkout URL, which runCheckoutSuccess later
                        // passes to finishOrder. A sum written as "0.00" is not equal to it and
                        // goes to the payment page.
                        if (currentState.data.billSum == "0") {
                            viewModel.setCheckOutStateToSuccess(null)
                        } else {
                            // Tracked once when the payment page enters composition.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStatePayment() }
                            currentState.data.let { response ->
                                val formUrl = response.formBasedPaymentUrl
                                val successUrl = response.urlSuccess
                                val failureUrl = response.urlFailure
                                // All three URLs are needed. If any is null, the content lambda
                                // returns early, leaving the top bar over an empty body.
                                if(formUrl == null || successUrl == null || failureUrl==null) {
                                    return@CustomTopAppBar
                                }
                                // The lambdas are remembered with the view model as key, so
                                // PaymentWebView gets stable callbacks. repair yields an empty
                                // string when repairUrl returns null, and the failure callback
                                // ignores the URL it receives.
                                PaymentWebView(
                                    modifier = Modifier.padding(it),
                                    initialUrl = formUrl,
                                    successUrl = successUrl,
                                    failureUrl = failureUrl,
                                    repair = remember(viewModel) {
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
                        // Needs information present. Keyed on that value, the finish step runs
                        // once per information object rather than on each recomposition; with null
                        // information the success state shows nothing and starts nothing.
                        information.value?.let { data ->
                            LaunchedEffect(data) {
                                runCheckoutSuccess(viewModel, server, data, checkoutState, navController)
                            }
                        }
                    }

                    is CheckoutState.Error -> {
                        // Keyed on the error object, so each new error is tracked once, with its
                        // status and message on separate lines.
                        LaunchedEffect(currentState) {
                            IdCamApp.trackingService.onStateFailureMessage("[State] Cart Confirmation (Checkout)\n${currentState.message.status.toString()}\n${currentState.message.message}")
                        }
                        // A status of -1 selects the connection error page with its own retry;
                        // null or any other status shows the generic server error. Example: status
                        // 500 gives ErrorComposable with CheckoutRetryButton, while -1 gives
                        // ConnectionError.
                        with(currentState.message.status) {
                            if (this==null || this != -1) {
                                ErrorComposable(
                                    modifier = Modifier.fillMaxSize(),
                                    title = stringResource(id = R.string.general_error),
                                    subtitle = stringResource(id = R.string.general_error_server_description),
                                    description = stringResource(id = R.string.general_error_server_descriptionLong),
                                    imageRes = R.drawable.lost_connection_graphic,
                                    options = { CheckoutRetryButton(checkoutState, information, viewModel, server, navController)() }
                                )
                            } else {
                                // The retry reads the error from the state at tap time, so it
                                // follows whichever process failed last.
                                ConnectionError(
                                    tryAgain = remember(checkoutState, information, viewModel, server, navController) {
                                        {
                                            // A failed order declaration is requested again from
                                            // the stored information; with no information or no
                                            // transfer article id, the tap does nothing.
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
                                                // the checkout URL the view model kept.
                                                information.value?.let { info ->
                                                    viewModel.finishOrder(
                                                        server,
                                                        info,
                                                        viewModel.checkoutUrl
                                                    ) { orderBrief ->
                                                        IdCamApp.appModule.orderSummaryViewModel.getOrderInfo(orderBrief, info.photoDetails) { order ->
                                                            IdCamApp.appModule.homeViewModel.addOrder(order)
                                                        }
                                                        // Called as soon as getOrderInfo returns, whether or
                                                        // not its callback has added the order yet; reset
                                                        // then runs before the summary opens.
                                                        viewModel.reset()
                                                        // Needs a Home entry on the back stack, since
                                                        // getBackStackEntry throws IllegalArgumentException
                                                        // when none exists. launchSingleTop reuses a summary
                                                        // already on top instead of stacking a second one.
                                                        navController.navigate(Destination.OrderSummary) {
                                                            // Keep the home screen with its country code below the summary
                                                            popUpTo(Destination.Home(navController.getBackStackEntry<Destination.Home>().toRoute<Destination.Home>().countryCode)) {
                                                                inclusive = false
                                                            }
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
                        // A failed payment shows the generic server error, whose single option
                        // sends the user back to the overview.
                        ErrorComposable(
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(id = R.string.general_error),
                            subtitle = stringResource(id = R.string.general_error_server_description),
                            description = stringResource(id = R.string.general_error_server_descriptionLong),
                            imageRes = R.drawable.lost_connection_graphic,
                            options = { checkoutFailureDetails(information, viewModel) }
                        )
                    }

                    // No state yet: the top bar shows over an empty body.
                    null -> {}
                }
            }
        }
    }

    // Drawn after everything else, so it lies over the overlay or the checkout content while a
    // long operation runs.
    if (isLoading) {
        LoadingIndicator()
    }
}

// Reads the current checkout overlay from its state holder.
private fun overlayOf(state: MutableState<CheckoutScreenOverlay?>) = state.value

// Reads the current checkout state from its state holder.
internal fun checkoutScreenState(state: State<CheckoutState?>) = state.value

// Reads the checkout information from its state holder.
internal fun checkoutScreenInformation(checkOutInformation: State<CheckOutInformation?>) = checkOutInformation.value

// Sets the checkout overlay in its state holder.
internal fun setCheckoutScreenOverlay(state: MutableState<CheckoutScreenOverlay?>, overlay: CheckoutScreenOverlay) {
    state.value = overlay
}

/**
 * Finishes the paid order with the query part of the success URL, then adds the new order to the
 * home list, clears the checkout and shows the summary above home.
 */
internal fun runCheckoutSuccess(
    viewModel: CheckoutViewModel,
    server: XTCIServerData,
    info: CheckOutInformation,
    checkoutState: State<CheckoutState?>,
    navController: NavController
) {
    (checkoutScreenState(checkoutState) as? CheckoutState.Success)?.let { success ->
        viewModel.finishOrder(server, info, success.checkoutUrl) { orderBrief ->
            IdCamApp.appModule.orderSummaryViewModel.getOrderInfo(orderBrief, info.photoDetails) { order ->
                IdCamApp.appModule.homeViewModel.addOrder(order)
            }
            // Reached only once finishOrder calls back with an order brief. If the state is no
            // longer Success when this function starts, nothing runs at all.
            viewModel.reset()
            // Same route rule as the connection retry: Home must be on the back stack, stays below
            // the summary, and a summary already on top is reused.
            navController.navigate(Destination.OrderSummary) {
                popUpTo(Destination.Home(navController.getBackStackEntry<Destination.Home>().toRoute<Destination.Home>().countryCode)) {
                    inclusive = false
                }
                launchSingleTop = true
            }
        }
    }
}

/**
 * Declined or cancelled payment: the button returns to the overview, so the user can pay again.
 */
@Composable
internal fun checkoutFailureDetails(information: State<CheckOutInformation?>, viewModel: CheckoutViewModel) {
    // Full width, with 16dp side margins and a 30dp bottom margin; the button is always enabled,
    // but a tap while information is null does nothing.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
        contentAlignment = Alignment.TopStart
    ) {
        RedFullButton(
            text = stringResource(id = R.string.general_retry),
            onClick = { information.value?.let { viewModel.setCheckOutStateToOverView(it) } },
            enabled = true
        )
    }
}

/**
 * Voucher block for one article. The check goes through the app module's checkout view model to
 * the live server from createLive, with a session built from ocsId and the article's id, currency
 * and price format. Deleting a voucher sets the tracked total back to the article's unformatted
 * price before clearing the voucher state.
 */
@Composable
fun PriceInfoComposable(modifier: Modifier = Modifier, article: ArticleDetails, ocsId : String) {
    Column(modifier, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        VoucherComposable(
            modifier = Modifier,
            article = article,
            onCheck = { coupon ->
                IdCamApp.appModule.checkoutViewModel.checkVoucherCode(
                    server = XTCIServerData.createLive(),
                    connectionMode = ConnectionMode.Session(ocsId),
                    opsArticleId = article.opsArticleId,
                    currency = article.price.currency,
                    code = coupon,
                    format = article.price.format
                )
            },
            onDelete = {
                IdCamApp.trackingService.updateTrackingData(priceTotal = article.price.unformattedPrice)

                IdCamApp.appModule.checkoutViewModel.setVoucherStateToInit()
            }
        )
    }
}

// Consent block of the checkout screen: switches with their clickable legal texts
// and the submit button.
@Composable
fun ConsentComposable(
    modifier: Modifier = Modifier,
    onConsentChanged: (Boolean) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    initialNewsletterChecked: Boolean = false,
    onSubmit: () -> Unit = {},
    countryCode: String = "",
    resHint: String
) {
    // The three legal texts carry string annotations; a tap looks up the tags at the tapped
    // character offset to tell which link was hit.
    val annotatedAGB = annotatedStringResource(R.string.android_cart_digital_consent_tos)
    val annotatedPP = annotatedStringResource(R.string.android_cart_digital_consent_privacy)
    val annotatedNewsletter = annotatedStringResource(R.string.android_cart_digital_consent_newsletter)

    // Both start off in every new composition, and the buy button stays disabled until the terms
    // and privacy switches are both on.
    val isAgbChecked = remember { mutableStateOf(false) }
    val isPpChecked = remember { mutableStateOf(false) }
    // Seeded from initialNewsletterChecked only at first composition; later changes to that
    // parameter do not reset it.
    val isNewsletterChecked = remember { mutableStateOf(initialNewsletterChecked) }



    // Uses the theme background and wraps its height, so the block sizes to its rows inside the
    // list item.
    Column(
        modifier = modifier.background(
            color = MaterialTheme.colorScheme.background
        ).wrapContentHeight(),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(
                minWidth = 1.dp,
                minHeight = 1.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) { // consentRow

            // A tap outside the annotated ranges does nothing, and tapping the text never toggles
            // the switch. Both tags are checked, so a character covered by AGB and AGB_PARA_7
            // reports both links, in that order.
            ClickableText(
                text = annotatedAGB,
                modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    if (annotatedAGB.getStringAnnotations("AGB", offset, offset).firstOrNull() != null)
                        onLinkClick("AGB")
                    if (annotatedAGB.getStringAnnotations("AGB_PARA_7", offset, offset).firstOrNull() != null)
                        onLinkClick("AGB_PARA_7")
                }
            )
            // This box is unweighted, so it takes 15 percent of the row width first and the
            // weighted text gets the rest. Example: a 400dp row gives the switch box 60dp and the
            // text 340dp, of which 12dp is end padding.
            Box(
                modifier = Modifier.fillMaxWidth(0.15f),
                contentAlignment = Alignment.TopStart
            ) {
                Switch(
                    checked = isAgbChecked.value,
                    onCheckedChange = {
                        isAgbChecked.value = it
                    },
                    modifier = Modifier,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White,
                    )
                )
            }
        } // consentRow

        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(
                minWidth = 1.dp,
                minHeight = 1.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) { // consentRow

            // Same layout as the terms row; only the PRIVACY_POLICY tag reports a link here.
            ClickableText(
                text = annotatedPP,
                modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    if (annotatedPP.getStringAnnotations("PRIVACY_POLICY", offset, offset).firstOrNull() != null)
                        onLinkClick("PRIVACY_POLICY")
                }
            )
            Box(
                modifier = Modifier.fillMaxWidth(0.15f),
                contentAlignment = Alignment.TopStart
            ) {
                Switch(
                    checked = isPpChecked.value,
                    onCheckedChange = {
                        isPpChecked.value = it
                    },
                    modifier = Modifier,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White,
                    )
                )
            }
        } // consentRow



        // Newsletter row - only when the country is not in CountryWhitelist and the newsletter isn't preset
        val countryWhitelist = CountryWhitelist.entries.toList().map { it.code }
        // For a country whose code is in the whitelist, or with the newsletter preset, the row is
        // hidden and its switch keeps its initial value.
        if (countryCode !in countryWhitelist && !initialNewsletterChecked) {

            Row(
                modifier = Modifier.fillMaxWidth().defaultMinSize(
                    minWidth = 1.dp,
                    minHeight = 1.dp
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) { // consentRow

                // Only the NEWSLETTER tag reports a link in this row.
                ClickableText(
                    text = annotatedNewsletter,
                    modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    ),
                    onClick = { offset ->
                        if (annotatedNewsletter.getStringAnnotations("NEWSLETTER", offset, offset).firstOrNull() != null)
                            onLinkClick("NEWSLETTER")
                    }
                )
                Box(
                    modifier = Modifier.fillMaxWidth(0.15f),
                    contentAlignment = Alignment.TopStart
                ) {
                    Switch(
                        checked = isNewsletterChecked.value,
                        onCheckedChange = {
                            isNewsletterChecked.value = it
                        },
                        modifier = Modifier,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = MaterialTheme.colorScheme.secondary,
                            checkedBorderColor = Color.White,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color.LightGray,
                            uncheckedBorderColor = Color.White,
                        )
                    )
                }
            } // consentRow

        }

        // Hint and submit button
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Column  {
                // resHint is shown as given, in italics, above the submit button.
                Text(
                    text = resHint,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweText,
                    lineHeight = 18.sp
                )
                // On a tap the newsletter choice is reported first, then submit runs. A preset
                // newsletter consent always reports true; otherwise the switch value is sent,
                // which is false when the row is hidden. Example: with terms and privacy on, no
                // preset and the newsletter switch off, the calls are onConsentChanged(false),
                // then onSubmit().
                RedFullButton(
                    text = stringResource(R.string.cart_digital_submit),
                    onClick = {
                        onConsentChanged(initialNewsletterChecked || isNewsletterChecked.value)
                        onSubmit()
                    },
                    enabled = isAgbChecked.value && isPpChecked.value
                )
            }}
    }

}

/**
 * Billing address block: a title row whose edit icon calls onEdit, then the name, the street, zip
 * with city and, when isoCountry is set, the country name from CountryLocation. A null street
 * still leaves an empty line; a null isoCountry drops the country line.
 */
@Composable
fun CheckoutAddressComposable(modifier: Modifier = Modifier, address: Address, onEdit: () -> Unit) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            Text(text = stringResource(R.string.cart_digital_billingAddress), modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Bold, fontFamily = ceweHead, lineHeight = 20.sp)
            Image(painter = painterResource(R.drawable.icon_edit), contentDescription = "EditButton", modifier = Modifier.size(24.dp).clickable { onEdit() }, alignment = Alignment.Center, contentScale = ContentScale.FillBounds)
        }
        Column(modifier = Modifier.padding(horizontal = 8.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(text = "${address.firstname} ${address.lastname}", modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 14.sp)
            Text(text = address.street ?: "", modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 14.sp)
            Text(text = "${address.zip} ${address.city}", modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 14.sp)
            address.isoCountry?.let { Text(text = stringResource(CountryLocation.fromCode(it).countryNameResId), modifier = Modifier, color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 14.sp) }
        }
    }
}

// Checkout screen composables: a preview of the payment method row and the
// row itself, with its edit button and logo image.
@Preview(showBackground = true)
@Composable
fun TestPayMethod() {
    // Preview of the pay method row with testPayMethodVisa and a no-op edit action.
    CheckoutPaymethodComposable(
        modifier = Modifier.padding(horizontal = 16.dp),
        paymethod = testPayMethodVisa,
        onClick = {}
    )
}

/**
 * Pay method block: a title with an edit icon that calls onClick, then the method's logo from
 * resImg at 20dp height. Under FillHeight, the logo's width follows the image's aspect ratio.
 */
@Composable
fun CheckoutPaymethodComposable(
    modifier: Modifier = Modifier,
    paymethod: PayMethod, onClick: () -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.cart_digital_paymentMethod),
                modifier = Modifier.padding(bottom = 12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = ceweHead,
                lineHeight = 20.sp,
            )
            Image(
                painter = painterResource(id = R.drawable.icon_edit),
                contentDescription = "EditButton",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = { onClick() }),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )
        }
        Image(
            painter = painterResource(id = paymethod.resImg),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp)
                .height(20.dp),
            contentScale = ContentScale.FillHeight,
        )
    }
}

// One checkout item: its photo, its product title and its price.
@Composable
fun CheckoutItemComposable(
  modifier: Modifier = Modifier,
  product: UiProductOption,
  photoDetails: PhotoDetails
) {
  // then(modifier) puts the caller's modifier ahead of fillMaxWidth in the chain, so it is applied
  // before the full-width fill.
  Box(
    modifier = Modifier
      .then(modifier)
      .fillMaxWidth()
      .wrapContentHeight()
  ) {
    // Fixed 110dp row below 20dp of top padding; the photo fills that height with its width from
    // its aspect ratio, and the text box takes the remaining width.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(
          start = 20.dp,
          top = 20.dp
        )
        .height(110.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // Verkleinerte Version des Bildes
      // Breitenanzeige (ausgehend von Höhe)
      Image(
        bitmap = photoDetails.content.asImageBitmap(),
        contentDescription = null,
        modifier = Modifier
          .fillMaxHeight(),
        contentScale = ContentScale.FillHeight
      )
      // Produktinfos
      Box(
        modifier = Modifier
          .fillMaxSize()
          .padding(
            start = 16.dp,
          )
      ) {
        // Produktname
        // Artikelname
        Column(
          modifier = Modifier
            .align(Alignment.TopStart),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
        ) {
          // The option title from resTitle sits above the product title, and the formatted price
          // is anchored to the bottom end of the same box.
          Text(
            text = product.resTitle.asString(),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = ceweHead,
            lineHeight = 18.sp
          )
          Text(
            text = product.product.title,
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweText,
            lineHeight = 18.sp
          )
        }

        // Preis des Produktes
        Text(
          text = stringResource(
            id = de.brilaro.cewe.idcam.R.string.cart_digital_productPrice,
            product.article.price.formattedPrice
          ),
          modifier = Modifier
            .align(Alignment.BottomEnd),
          color = MaterialTheme.colorScheme.onSurfaceVariant,
          fontSize = 12.sp,
          fontStyle = FontStyle.Normal,
          fontWeight = FontWeight.Bold,
          fontFamily = ceweText,
          lineHeight = 16.sp
        )
      }
    }
  }
}

/**
 * Hosts the payment page. The factory builds the WebView once, so later changes to the URLs or
 * callbacks passed here do not reach it. JavaScript is on for the payment form. onRelease stops
 * loading and destroys the WebView when it leaves composition, for example when back returns to
 * the overview.
 */
@Composable
fun PaymentWebView(
    modifier: Modifier = Modifier,
    initialUrl: String,
    successUrl: String,
    failureUrl: String,
    repair: (String) -> String,
    onSuccess: (String) -> Unit,
    onFailure: (String) -> Unit,
) {
    // Seeded once from initialUrl and handed to the client together with the success and failure
    // URLs.
    val currentUrl = remember { mutableStateOf(initialUrl) }
    AndroidView(
        modifier = modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                // The client checks each repaired URL for the success and failure URLs and lets
                // the WebView follow every link itself, so each page loads once.
                webViewClient = PaymentWebViewClient(repair, successUrl, onSuccess, failureUrl, onFailure, currentUrl)
                // At creation this loads initialUrl, since currentUrl still holds only its seed at
                // that point.
                loadUrl(currentUrl.value)
            }
        },
        onRelease = { webView ->
            webView.stopLoading()
            webView.destroy()
        },
    )
}
