/*
 * Builds the home screen: the route entry resets tracking and turns a product pick into a
 * product-details load, then HomeScreen collects state from the app module's home, consent and
 * session view models. It renders either an error view or a product list, with at most one bottom
 * sheet on top of it. An else-if chain picks that sheet in a fixed order: update, consent,
 * consent-required, then country. Links in the consent sheet set an overlay that swaps the whole
 * list for an HTML terms or privacy page. The consent state is passed into every list section as
 * acceptedAll, and tracking calls run in effects keyed on the state they report.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.SessionViewModel
import de.brilaro.cewe.idcam.ui.composables.BottomSheetInfo
import de.brilaro.cewe.idcam.ui.composables.ConnectionError
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ErrorComposable
import de.brilaro.cewe.idcam.ui.composables.HtmlScreen
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.models.UiCountry
import de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent.ConsentBottomSheet
import de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent.ConsentViewModel

@Composable
fun HomeDestination(
    navController: NavController,
    countryCode: String
) {

    // This runs in the composition body, not in an effect, so it repeats whenever HomeDestination
    // recomposes.
    IdCamApp.trackingService.resetTracking()

    val onSelectProduct = { productId: String ->
        IdCamApp.appModule.recordingInfoViewModel.loadProductDetails(productId)
    }

    // The code is lowercased once here, so "DE" reaches HomeScreen and every later setUp retry as
    // "de".
    HomeScreen(navController, onSelectProduct, countryCode.lowercase())
}


@Composable
fun HomeScreen(
    navController: NavController,
    onSelectProduct: (String) -> Unit,
    countryCode: String,
) {

    val sessionViewModel = IdCamApp.appModule.sessionViewModel

    val homeViewModel = IdCamApp.appModule.homeViewModel
    val appInfo by homeViewModel.appInfo.collectAsStateWithLifecycle()

    val updateState by homeViewModel.updateState.collectAsStateWithLifecycle()
    // The State object is kept as well as its value, because HomeScreenUpdateRequired reads the
    // State itself. Reading the delegated updateState inside derivedStateOf makes it track the
    // flow, even though remember has no keys.
    val updateRequiredState = remember { derivedStateOf { updateState == UpdateState.REQUIRED } }
    val updateRequired by updateRequiredState
    // This is true when appInfo carries a non-empty updateMsg and the user has not confirmed an
    // optional update. For example, updateMsg "x" with OPTIONAL_CONFIRMED gives false, while the
    // same message with REQUIRED gives true.
    val updateAvailable by remember {
        derivedStateOf {
            !appInfo?.updateMsg.isNullOrEmpty() && updateState != UpdateState.OPTIONAL_CONFIRMED
        }
    }


    // The MutableState is kept so that mainProductsItem can open the country sheet by writing to
    // it.
    val showCountrySheetState = remember { mutableStateOf(false) }
    var showCountrySheet by showCountrySheetState

    // products and ordersState stay as State objects rather than values, so the list sections read
    // them inside their own scopes.
    val products = homeViewModel.products.collectAsStateWithLifecycle()
    val countries by homeViewModel.countries.collectAsStateWithLifecycle()
    val onBoardingTiles by homeViewModel.onBoardingTiles.collectAsStateWithLifecycle()

    val ordersState = homeViewModel.order.collectAsStateWithLifecycle()
    val orders by ordersState
    // These come from LiveData, so they are null until the first value arrives.
    val partners = homeViewModel.businessPartnersLogos.observeAsState()
    val country = homeViewModel.selectedCountry.observeAsState()

    val consentViewModel = IdCamApp.appModule.consentViewModel
    val terms by consentViewModel.terms.collectAsStateWithLifecycle()
    val needsToShowConsentDialog by consentViewModel.needsToShowConsentDialog.collectAsStateWithLifecycle()
    var overlay by remember { mutableStateOf<HomeScreenOverlay?>(null) }
    // The local flag starts from the flow's current value. Because remember has no key, later flow
    // changes reach it only through the effect below.
    val consentDialogShowingState = remember { mutableStateOf(needsToShowConsentDialog) }
    var consentDialogShowing by consentDialogShowingState
    // Each section gets this State, which is true exactly when no consent dialog is needed.
    val acceptedAll = remember { derivedStateOf { !needsToShowConsentDialog } }
    // This re-syncs the local flag only when the flow value changes. A local dismissal while the
    // flow stays true therefore sticks, but a change to false always hides the sheet.
    LaunchedEffect(needsToShowConsentDialog) { consentDialogShowing = needsToShowConsentDialog }
    val consentRequiredDialogShowingState = remember { mutableStateOf(false) }
    var consentRequiredDialogShowing by consentRequiredDialogShowingState

    // This is null when the context is not an Activity, so every finish call below is guarded.
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current

    val finishedLoadingOrders by homeViewModel.finishedLoadingOrders.collectAsState()
    // Once loading has finished, this tracks the welcome state with the order count. Because
    // orders is a key, it tracks again with the new count whenever the list changes.
    LaunchedEffect(orders, finishedLoadingOrders) {
        if (finishedLoadingOrders) {
            IdCamApp.trackingService.onStateWelcome(orders.size)
        }
    }

    val homeState = homeViewModel.homeState

    // Without terms there is nothing to show in an overlay
    if (terms == null && overlay != null) {
        overlay = null
    }

    // Keying on navController keeps one lambda instance for the top bar until the controller
    // changes.
    val navigateInfo = remember(navController) {
        { navController.navigate(Destination.Info) }
    }
    CustomTopAppBar(
        navController = navController,
        onShowInfo = navigateInfo,
        showInfo = true
    ) {
        var modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        // The padding comes after the background, so the background fills the area under the bar
        // insets while the content sits inside them.
        modifier = modifier.padding(it)
        Column(modifier = modifier) {
            // Init renders the same content as Success; only Error gets its own views.
            when (homeState) {
                is HomeState.Error -> {
                    // Tracked once for each Error state, not again on every recomposition.
                    LaunchedEffect(homeState) {
                        IdCamApp.trackingService.onStateFailureMessage(
                            "[State] Welcome (Home)" + "\n" +
                                    homeState.message.status + "\n" +
                                    homeState.message.message
                        )
                    }
                    // Status -1 leads to ConnectionError; any other status shows the generic
                    // server error with a retry button.
                    when (homeState.message.status) {
                        -1 -> {
                            // A retry repeats setUp with the same lowercased code and the session
                            // callback. The keys rebuild the lambda if any of them changes.
                            val onRetry = remember(homeViewModel, countryCode, sessionViewModel) {
                                { homeViewModel.setUp(countryCode, setUpCallback(sessionViewModel)) }
                            }
                            ConnectionError(tryAgain = onRetry)
                        }

                        else -> {
                            ErrorComposable(
                                Modifier.fillMaxSize(),
                                stringResource(R.string.general_error),
                                stringResource(R.string.general_error_server_description),
                                stringResource(R.string.general_error_server_descriptionLong),
                                R.drawable.lost_connection_graphic
                            ) {
                                errorContent(homeViewModel, countryCode, sessionViewModel)
                            }
                        }
                    }
                }

                is HomeState.Success, is HomeState.Init -> {

                    // While an overlay is set, the list and all sheets leave composition. The
                    // sheet flags keep their values, so closing the overlay brings back the sheet
                    // that opened it.
                    when (overlay) {
                        HomeScreenOverlay.Terms -> {
                            // Tracked once each time the terms overlay opens.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoTerms() }
                            // Clearing overlay returns to the list, and to whichever sheet flag is
                            // still set.
                            val onClose = remember { { overlay = null } }
                            val title = stringResource(R.string.info_tos_title)
                            // If terms or its nested text is null, the page shows an empty string.
                            HtmlScreen(onClose, title, terms?.content?.termsAndConditions?.text ?: "")
                        }

                        HomeScreenOverlay.Privacy -> {
                            // The effect is keyed on Unit, so it fires each time this branch
                            // enters composition.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoPrivacy() }
                            val onClose = remember { { overlay = null } }
                            val title = stringResource(R.string.info_privacy_title)
                            HtmlScreen(onClose, title, terms?.content?.privacyStatement?.text ?: "")
                        }

                        else -> {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(MaterialTheme.colorScheme.background)
                            ) {
                                item {
                                    TitleComposable()
                                }
                                // OrdersSection runs on the LazyListScope and adds its own items
                                // directly.
                                OrdersSection(ordersState, navController, acceptedAll)
                                item(
                                    content = mainProductsItem(
                                        products,
                                        onSelectProduct,
                                        navController,
                                        country,
                                        acceptedAll,
                                        showCountrySheetState
                                    )
                                )
                                item {
                                    // HomeScreenProductRow returns a function, which is invoked
                                    // here with the item scope as its receiver.
                                    HomeScreenProductRow(products, onSelectProduct, navController, acceptedAll).invoke(this)
                                }
                                item {
                                    HomeScreenPartnerLogos(partners, navController, context, acceptedAll).invoke(this)
                                }
                            }

                            // Only the first true condition shows a sheet, so a pending update
                            // hides the consent sheet until updateAvailable turns false.
                            if (updateAvailable) {
                                BottomSheetInfo(
                                    title = stringResource(
                                        if (updateRequired) R.string.general_update_required else R.string.general_update_possible
                                    ),
                                    description = appInfo!!.updateMsg,
                                    imageRes = if (updateRequired) R.drawable.error_test_image else R.drawable.img_error,
                                    onDismiss = remember(activity) {
                                        {
                                            // updateRequired is read at call time through its
                                            // delegate, so keying only on activity does not freeze
                                            // its value. Dismissing an optional update does
                                            // nothing in this lambda.
                                            if (updateRequired && activity != null) {
                                                activity.finish()
                                            }
                                        }
                                    }
                                ) {
                                    // The State is passed rather than its value, so the content
                                    // can read the current requirement itself.
                                    HomeScreenUpdateRequired(activity, homeViewModel, updateRequiredState).invoke()
                                }
                            } else if (consentDialogShowing) {
                                ConsentBottomSheet(
                                    onDismiss = remember(needsToShowConsentDialog) {
                                        {
                                            // This hides the consent sheet; if consent is still
                                            // required, the consent-required sheet shows instead.
                                            // The lambda captures needsToShowConsentDialog as a
                                            // plain value, which is why that value is its remember
                                            // key.
                                            consentDialogShowing = false
                                            if (needsToShowConsentDialog) {
                                                consentRequiredDialogShowing = true
                                            }
                                        }
                                    },
                                    onSubmit = remember(consentViewModel, context) {
                                        {
                                            // Consent is stored and tracked before both local
                                            // flags are cleared, then the app settings are
                                            // refreshed with this context.
                                            consentViewModel.consentToAll()
                                            IdCamApp.trackingService.onActionPrivacyPolicyAccepted()
                                            consentDialogShowing = false
                                            consentRequiredDialogShowing = false
                                            IdCamApp.appModule.sessionViewModel.refreshAppSettings(context)
                                        }
                                    },
                                    onLinkClicked = remember {
                                        { link ->
                                            when (link) {
                                                "AGB" -> {
                                                    // Only the keys "AGB" and "PRIVACY_POLICY" open an
                                                    // overlay; any other link value is ignored.
                                                    overlay = HomeScreenOverlay.Terms
                                                }

                                                "PRIVACY_POLICY" -> {
                                                    overlay = HomeScreenOverlay.Privacy
                                                }
                                            }
                                        }
                                    },
                                    viewModel = consentViewModel
                                )
                            } else if (consentRequiredDialogShowing) {
                                // Leaving this sheet without choosing closes the activity.
                                BottomSheetInfo(
                                    title = stringResource(R.string.general_consent_required_title),
                                    description = stringResource(R.string.general_consent_required_description),
                                    imageRes = R.drawable.img_error,
                                    onDismiss = remember(activity) {
                                        {
                                            if (activity != null) activity.finish()
                                        }
                                    }
                                ) {
                                    // The MutableState objects are passed so the buttons can
                                    // switch the flags directly.
                                    consentRequiredContent(
                                        activity,
                                        consentRequiredDialogShowingState,
                                        consentDialogShowingState
                                    )
                                }
                            } else if (showCountrySheet) {
                                // This lambda only closes the sheet; selecting a country does not
                                // write showCountrySheet.
                                val onDismiss = remember { { showCountrySheet = false } }
                                val onSelect = remember(homeViewModel) {
                                    { elem: UiCountry ->
                                        IdCamApp.trackingService.onActionCountryInHomeSelected(
                                            elem.code
                                        )
                                        // The country code is tracked before the selection is
                                        // handed to the view model.
                                        homeViewModel.selectCountry(elem)
                                    }
                                }
                                // countries is passed exactly as collected.
                                BottomSheet(countries, onDismiss, onSelect)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Hands the key accounts of the onboarding call on to the session, like the setup in the navigation
internal fun setUpCallback(sessionViewModel: SessionViewModel): (Int, Int) -> Unit = { keyAccount, genericKeyAccount ->
    sessionViewModel.setCurrentKeyAccount(keyAccount, genericKeyAccount)
}

// Retry for the server error, with the same setup as the connection error
@Composable
private fun errorContent(
    homeViewModel: HomeViewModel,
    countryCode: String,
    sessionViewModel: SessionViewModel
) {
    // Each click builds a new callback and runs the same setUp as the ConnectionError retry.
    RedFullButton(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
        text = stringResource(R.string.general_retry),
        onClick = { homeViewModel.setUp(countryCode, setUpCallback(sessionViewModel)) }
    )
}

// Closing the app, or going back to the consent sheet
@Composable
private fun consentRequiredContent(
    activity: Activity?,
    consentRequiredDialogShowing: MutableState<Boolean>,
    consentDialogShowing: MutableState<Boolean>
) {
    // The safe call makes this a no-op when there is no Activity.
    RedFullButton(
        text = stringResource(R.string.general_consent_required_closeApp),
        onClick = { activity?.finish() }
    )
    // Clearing the required flag and setting the consent flag brings the consent sheet back. The
    // else-if chain also checks the consent flag before the required flag.
    OutLineButton(
        modifier = Modifier.padding(top = 8.dp),
        text = stringResource(R.string.general_go_back),
        onClick = {
            consentRequiredDialogShowing.value = false
            consentDialogShowing.value = true
        }
    )
}
