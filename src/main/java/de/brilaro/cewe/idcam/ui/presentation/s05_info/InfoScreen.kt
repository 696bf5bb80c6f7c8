/*
 * Shows the app's info area as one composable that swaps between a menu list and a single opened
 * entry, all on one navigation destination. A remembered currentScreen picks what is drawn: null
 * draws the list, and any InfoElementType draws that entry, whose back callback sets it to null
 * again. The list's rows come from a derived list rebuilt from the observed account URL, partner
 * logos and test visibility state. Terms HTML, countries and login state are read from view models
 * on IdCamApp.appModule. Tracking calls fire each time the list or an entry is shown.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.HtmlScreen
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.AboutCompanyComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.ContactComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.CountrySelectComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.InfoElementComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.MyAccountWebViewComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.OnboardingComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.PartnersComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsVisibility
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.StoreFinderComposable
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.about.app.AboutAppComposable
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginResponseState
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Renders InfoScreen with a NavController created by rememberNavController in this composition, so
 * no outer controller has to be passed in.
 */
@Composable
fun TestPhotoSelectionView() {
    InfoScreen(
        navController = rememberNavController(),
    )
}

/**
 * Entry point used with an externally owned NavController; it adds nothing beyond passing the
 * controller through to InfoScreen.
 */
@Composable
fun InfoDestination(
    navController: NavController
) {
    InfoScreen(navController = navController)
}

@Composable
fun InfoScreen(navController: NavController) {
    // View models are fetched from the app module on each composition rather than passed in as
    // parameters.
    val infoViewModel = IdCamApp.appModule.infoViewModel
    val countrySelectViewModel = IdCamApp.appModule.countrySelectViewModel

    // terms supplies the HTML for Contact, Imprint, Privacy and AGB; while it is null those
    // entries draw nothing when opened.
    val terms by infoViewModel.terms.observeAsState()
    val testState by infoViewModel.testMobile.observeAsState()
    // Held with remember, not rememberSaveable, so recreating the composition (for example after a
    // configuration change) returns the screen to the list.
    var currentScreen: InfoElementType? by remember { mutableStateOf(null) }

    // collectAsStateWithLifecycle collects the flows only while the lifecycle is at least STARTED.
    val countries by countrySelectViewModel.countries.collectAsStateWithLifecycle()
    val countryLocation by countrySelectViewModel.countryLocation.collectAsStateWithLifecycle()
    val myAccUrl by IdCamApp.appModule.homeViewModel.myAccountUrl.observeAsState()
    val partnerLogos by IdCamApp.appModule.homeViewModel.businessPartnersLogos.observeAsState()

    val context = LocalContext.current

    // Dynamically build the sections list
    val sections by remember {
        // The by-delegated values read inside derivedStateOf are State reads, so the list
        // recomputes when myAccUrl, partnerLogos or testState change even though remember has no
        // keys.
        derivedStateOf {
            buildList {
                // Both null and "" hide the account row, so a blank URL never reaches launchTab
                // from this list.
                if (myAccUrl.isNullOrEmpty()) {
                    // Skip adding MyAccount
                } else {
                    add(InfoElementType.MyAccount to R.string.info_account_title)
                }
                add(InfoElementType.Contact to R.string.info_contact_title)
                add(InfoElementType.CountrySelect to R.string.info_countrySelection_title)
                add(InfoElementType.StoreFinder to R.string.info_storeFinder_title)
                // Only null hides Partners; an imgSrc of "" still adds the row, and the Partners
                // branch then passes that empty string on as imageUrl.
                if (partnerLogos?.imgSrc != null) {
                    // add partners
                    add(InfoElementType.Partners to R.string.info_partners_title)
                }
                // Insertion order here is the display order below the fixed onboarding row.
                add(InfoElementType.Imprint to R.string.info_imprint_title)
                add(InfoElementType.AGB to R.string.info_tos_title)
                add(InfoElementType.Privacy to R.string.info_privacy_title)
                add(InfoElementType.AboutCompany to R.string.info_aboutCompany_title)
                add(InfoElementType.AboutApp to R.string.info_aboutApp_title)

                // Any other testState value, including null, leaves Settings out of the list.
                if (testState == SettingsVisibility.MASTER || testState == SettingsVisibility.DEVELOP) {
                    add(InfoElementType.Settings to R.string.info_settings_title)
                }
            }
        }
    }

    // Keyed on currentScreen, so the effect runs on first composition and again on each change;
    // only changes back to null (returning to the list) reach the tracking call.
    LaunchedEffect(currentScreen) {
        // Only track when in "home" (i.e. currentScreen == null)
        if (currentScreen == null) {
            IdCamApp.trackingService.onStateInfo()
        }
    }

    // Read only inside onExit, where it decides whether user info is reloaded before leaving.
    val loginResponse by IdCamApp.appModule.loginViewModel.loginResponseState.observeAsState()

    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = { navController.navigateUp() },
        exitOnlyView = true,
        onExit = {
            if(loginResponse is LoginResponseState.Success) {
                (loginResponse as? LoginResponseState.Success)?.let {
                    // loginResponse is a delegated local, so the is check cannot smart cast it;
                    // the safe cast reads it again to reach credentials. The session server and
                    // the ocsid from those credentials go to getUserInfo, then navigateUp runs
                    // whether or not the user was logged in.
                    IdCamApp.appModule.loginViewModel.getUserInfo(
                        IdCamApp.appModule.sessionViewModel.server,
                        ConnectionMode.Session(ocsId = it.credentials.ocsid)
                    )
                }
            }

            navController.navigateUp()
        },
        onShowInfo = { },
        showInfo = false,
        onShowTips = {},
        showTips = false,
    ) { paddingValue ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(paddingValue),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Box fills the area below the top bar; the inner Column holds either the list or
            // one entry's content.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The tracking calls in these branches run in a LaunchedEffect, once each time
                    // an entry is opened. This matches the list view, which is tracked once per
                    // return in the LaunchedEffect.
                    when (currentScreen) {
                        is InfoElementType.OnboardingTutorial -> {
                            // Key Unit means the call runs once per time this branch enters
                            // composition, not on recompositions while the tutorial stays open.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoOnboarding() }
                            OnboardingComposable(stringResource(id = R.string.info_onboarding_title)) {
                                currentScreen = null
                            }
                        }

                        is InfoElementType.MyAccount -> {
                            // The tracking effect and the launch effect are separate, so tracking
                            // happens even if myAccUrl is null and no tab is launched.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoMyAccount() }
                            // The tab is launched once when the entry is opened, and the list is
                            // shown again right after the launch.
                            myAccUrl?.let { url ->
                                LaunchedEffect(url) {
                                    // The launch effect is keyed on url, so a new URL while this
                                    // entry is open would launch again. The empty trailing lambda
                                    // is passed as launchTab's callback; currentScreen is reset
                                    // after launchTab returns, so this branch leaves no content of
                                    // its own behind.
                                    infoViewModel.launchTab(context, url) {
                                    }
                                    currentScreen = null
                                }
                            }
                        }

                        is InfoElementType.Contact -> {
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoContact() }
                            // When terms or its support text is null, this branch renders nothing,
                            // and leaving is then only possible through the top bar.
                            terms?.content?.supportInformation?.text?.let { html ->
                                ContactComposable(
                                    title = stringResource(id = R.string.info_contact_title),
                                    onClick = { currentScreen = null },
                                    html = html
                                )
                            }
                        }

                        is InfoElementType.StoreFinder -> {
                            // The store finder's back callback always returns to the list,
                            // including when it was reached from Partners.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoStoreFinder() }
                            StoreFinderComposable(
                                title = stringResource(id = R.string.info_storeFinder_title),
                                function = { currentScreen = null }
                            )
                        }

                        is InfoElementType.Partners -> {
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoRetailPartners() }
                            // Tapping the partners image switches the entry to StoreFinder
                            // directly. Example: list → Partners → tap image → StoreFinder → back
                            // lands on the list, not on Partners.
                            partnerLogos?.imgSrc?.let { retailUrl ->
                                PartnersComposable(
                                    title = stringResource(R.string.info_partners_title),
                                    onBack = { currentScreen = null },
                                    imageUrl = retailUrl,
                                    onClick = { currentScreen = InfoElementType.StoreFinder }
                                )
                            }
                        }

                        is InfoElementType.Imprint -> {
                            // Imprint, Privacy and AGB share HtmlScreen and differ only in which
                            // terms field supplies the HTML and which title resource is shown.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoLegalNotice() }
                            terms?.content?.legalNotice?.text?.let { text ->
                                HtmlScreen(
                                    onBackPressed = { currentScreen = null },
                                    title = stringResource(R.string.info_imprint_title),
                                    html = text,
                                )
                            }
                        }

                        is InfoElementType.Privacy -> {
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoPrivacy() }
                            terms?.content?.privacyStatement?.text?.let { text ->
                                HtmlScreen(
                                    onBackPressed = { currentScreen = null },
                                    title = stringResource(R.string.info_privacy_title),
                                    html = text,
                                )
                            }
                        }

                        is InfoElementType.AGB -> {
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoTerms() }
                            // Missing termsAndConditions text leaves this entry blank, as with the
                            // other HTML entries.
                            terms?.content?.termsAndConditions?.text?.let { text ->
                                HtmlScreen(
                                    onBackPressed = { currentScreen = null },
                                    title = stringResource(R.string.info_tos_title),
                                    html = text,
                                )
                            }
                        }

                        is InfoElementType.AboutApp -> {
                            // AboutApp's click result is handed to checkTestMobile with the
                            // context; whatever testMobile then holds decides whether the Settings
                            // row appears in the list.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoAboutApp() }
                            AboutAppComposable(
                                onBackPressed = { currentScreen = null },
                                onClick = { result ->
                                    infoViewModel.checkTestMobile(result, context)
                                }
                            )
                        }

                        is InfoElementType.AboutCompany -> {
                            // The trailing lambda is the composable's back action and returns to
                            // the list.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoAboutUs() }
                            AboutCompanyComposable { currentScreen = null }
                        }

                        is InfoElementType.Settings -> {
                            // Reachable only from the list row that testState enables, and unlike
                            // the other entries this branch starts no tracking call.
                            SettingsComposable(
                                title = stringResource(R.string.info_settings_title),
                                onClick = { currentScreen = null }
                            )
                        }

                        is InfoElementType.CountrySelect -> {
                            // countries and countryLocation are collected above, so the picker
                            // redraws when the view model updates either flow.
                            LaunchedEffect(Unit) { IdCamApp.trackingService.onStateInfoCountrySelection() }
                            // selectCountry only stages a choice. Submit calls
                            // submitCurrentSelection before returning to the list, while back
                            // returns first and then calls refresh instead of submitting.
                            CountrySelectComposable(
                                countries = countries,
                                current = countryLocation,
                                onCountrySelected = { country ->
                                    countrySelectViewModel.selectCountry(country)
                                },
                                onBackPressed = {
                                    currentScreen = null
                                    countrySelectViewModel.refresh(context)
                                },
                                onSubmit = {
                                    countrySelectViewModel.submitCurrentSelection(context)
                                    currentScreen = null
                                },
                                title = stringResource(id = R.string.info_countrySelection_title)
                            )
                        }

                        else -> {
                            // Reached when currentScreen is null and draws the list: heading,
                            // divider, the fixed onboarding row, then the derived sections.
                            Text(
                                text = stringResource(R.string.info_title),
                                modifier = Modifier
                                    .padding(
                                        start = 16.dp,
                                        top = 26.dp
                                    ),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 18.sp,
                                fontStyle = androidx.compose.ui.text.font.FontStyle.Normal,
                                fontWeight = FontWeight.Medium,
                                fontFamily = ceweHead,
                                lineHeight = 25.sp,
                            )

                            // padding(16.dp) applies on all four sides, so the divider is inset
                            // horizontally and spaced 16dp above and below.
                            HorizontalDivider(
                                modifier = Modifier.padding(16.dp),
                                thickness = 1.dp,
                                color = MaterialTheme.colorScheme.outline
                            )

                            // The onboarding row is always present and always first; it is not
                            // part of sections, so its visibility depends on nothing observed
                            // above.
                            InfoElementComposable(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    top = 4.dp,
                                    end = 16.dp
                                ),
                                leadingIcon = R.drawable.icon_hints,
                                text = stringResource(R.string.info_onboarding_title),
                                onClick = { currentScreen = InfoElementType.OnboardingTutorial }
                            )

                            // Each pair is destructured into the entry type to open and the string
                            // resource for its label. With a non-empty account URL, partner imgSrc
                            // present and testState DEVELOP, this draws eleven rows after
                            // onboarding, with MyAccount first and Settings last.
                            sections.forEach { (type, stringRes) ->
                                InfoElementComposable(
                                    modifier = Modifier.padding(
                                        start = 16.dp,
                                        top = 4.dp,
                                        end = 16.dp
                                    ),
                                    text = stringResource(stringRes),
                                    onClick = { currentScreen = type }
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
