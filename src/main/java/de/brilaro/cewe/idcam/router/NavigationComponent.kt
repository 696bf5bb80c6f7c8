/*
 * Builds the app's root navigation graph and drives the startup and session flow around it by
 * chaining view models held in IdCamApp.appModule. Each LaunchedEffect is keyed on observed
 * LiveData or StateFlow values, so it reruns only when a key changes and then calls the next view
 * model step. Login success leads to loading user info, which marks the session as logged in. A
 * ready Hertz session leads to loading ordering details, terms and product prices. Server setup,
 * country location and branch selection drive home setup, and the NavHost registers twenty
 * destinations starting at Splash.
 */
package de.brilaro.cewe.idcam.router

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginResponseState
import de.brilaro.cewe.idcam.ui.presentation.s13_login.UserResponseState
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UserUpdateState

/**
 * The controller defaults to one remembered for this composition and is handed to every
 * destination wrapper below, so all screens push onto the same back stack.
 */
@Composable
fun MainNavigationComponent(controller: NavHostController = rememberNavController()) {
    // Read here because the suspend lambdas of LaunchedEffect cannot read composition locals.
    val currentContext = LocalContext.current

    // server init
    LaunchedEffect(true) {
        // The constant key makes this run once each time the composable enters composition, not on
        // recomposition.
        IdCamApp.appModule.sessionViewModel.initServer(currentContext)
    }
    val isConfigured by IdCamApp.appModule.sessionViewModel.isConfigured.collectAsState()
    // observeAsState yields null until the LiveData emits, which is why the branch check further
    // down tests for null.
    val selectedBranch by IdCamApp.appModule.sessionViewModel.selectedBranch.observeAsState()

    // country stuff
    val currentCountryISO = IdCamApp.appModule.countrySelectViewModel.countryLocation.collectAsState()
    val currentCountryState = IdCamApp.appModule.countrySelectViewModel.state
    val countryLoaded = IdCamApp.appModule.countrySelectViewModel.isSelected.observeAsState()
    // Read as a plain value and not observed, so a change is only seen when other state causes a
    // recomposition; it is used as a key for the location check.
    val tabIsInitialized =
        IdCamApp.appModule.countrySelectViewModel.initialCountrySelected.isInitialized

    // user stuff
    val server = IdCamApp.appModule.sessionViewModel.server
    val loginResponseState = IdCamApp.appModule.loginViewModel.loginResponseState.observeAsState()
    val userResponseState = IdCamApp.appModule.loginViewModel.userDetailsState.observeAsState()
    val productWithPriceInfos = IdCamApp.appModule.recordingInfoViewModel.productDetails.observeAsState()
    val userUpdateState = IdCamApp.appModule.registrationViewModel.userUpdateState.observeAsState()

    // xtci session stuff
    val xtciSessionState = IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()
    val hertzData = IdCamApp.appModule.sessionViewModel.hertzSessionState.observeAsState()
    val currency = IdCamApp.appModule.recordingInfoViewModel.currency.collectAsState()


    // Fires on each new login state; only Success starts loading the user details with its ocsid
    // as session, while null or other states do nothing.
    LaunchedEffect(loginResponseState.value) {
        loginResponseState.value.let {
            if (it is LoginResponseState.Success) {
                IdCamApp.appModule.loginViewModel.getUserInfo(
                    server,
                    ConnectionMode.Session(it.credentials.ocsid)
                )
            }
        }
    }

    // user update, reload all user data
    LaunchedEffect(userUpdateState.value) {
        userUpdateState.value.let {
            // A successful profile update alone is not enough, because reloading the user needs
            // the ocsid that only a successful login state carries; the cast just below relies on
            // this check.
            if (it is UserUpdateState.Success && loginResponseState.value is LoginResponseState.Success) {
                IdCamApp.appModule.loginViewModel.getUserInfo(
                    server,
                    ConnectionMode.Session((loginResponseState.value as LoginResponseState.Success).credentials.ocsid)
                )
            }
        }
    }

    // received user data also set logged in session
    LaunchedEffect(userResponseState.value) {
        userResponseState.value.let {
            when (it) {
                is UserResponseState.Success -> {
                    // This ends the login chain: login Success, then getUserInfo, then a Success
                    // here, then the session is marked logged in with the mapped user info.
                    IdCamApp.appModule.sessionViewModel.setStateToLoggedIn(
                        it.ocsId,
                        IdCamApp.appModule.loginViewModel.mapUserResponseToUserInfo(it.userInfo)
                    )
                }

                else -> {}
            }
        }
    }

    // if session init is done load ordering details and terms and conditions
    LaunchedEffect(hertzData.value) {
        hertzData.value.let {
            if (it is HertzSessionState.Success) {
                // Built from keyAcccount, not genericKeyAccount, which is only used for the price
                // request further down.
                val xtciClientData = XTCIClientData.create(it.keyAcccount)

                // A stateless connection, so ordering details and terms can load before any user
                // session exists.
                val connectionMode = ConnectionMode.StateLess(
                    keyAccountId = xtciClientData.keyaccountId,
                    clientId = xtciClientData.clientId,
                    clientVersion = xtciClientData.clientVersion,
                    clientName = xtciClientData.clientName,
                    locale = xtciClientData.locale.toString(),
                    serverProtocol = xtciClientData.serverProtocol
                )

                IdCamApp.appModule.recordingInfoViewModel.getOrderingDetails(
                    server,
                    connectionMode
                )
                // Shares the same connection mode as the ordering details request.
                IdCamApp.appModule.infoViewModel.loadTermsAndConditions(server, connectionMode)
            }
        }
    }

    // check the country location once the server is configured
    LaunchedEffect(tabIsInitialized, isConfigured) {
        if( isConfigured ) {
            // Runs when isConfigured turns true, and again if tabIsInitialized changes while
            // configured.
            IdCamApp.appModule.countrySelectViewModel.checkLocationState(currentContext)
        }
    }

    // if a branch is selected and a country was chosen, reset the selection and set up home with the new country code
    LaunchedEffect(selectedBranch, countryLoaded.value) {
        // Comparing with true also rejects the null value the LiveData has before its first
        // emission.
        if(selectedBranch != null && countryLoaded.value == true) {
            IdCamApp.appModule.countrySelectViewModel.resetSelectionToggle()

            // The country code is lowercased first, for example "DE" becomes "de".
            IdCamApp.appModule.homeViewModel.setUp(
                currentCountryISO.value.countryCode.lowercase()
            ) {
                    // Callback from home setup; it forwards the chosen cewePidLDT and departmentId
                    // to the session as the current key account.
                    cewePidLDT, departmentId ->
                IdCamApp.appModule.sessionViewModel.setCurrentKeyAccount(cewePidLDT, departmentId)
            }
        }
    }

    // if product details are loaded and both sessions are set up, load the price info (or the ordering details while no currency is known)
    LaunchedEffect(productWithPriceInfos.value, xtciSessionState.value, currency.value) {
        // hertzData is read but is not a key, so a change in the Hertz session alone does not
        // rerun this effect until one of the three keys changes. Nothing runs until product
        // details exist and both session states are Success.
        productWithPriceInfos.value?.let { product ->
            xtciSessionState.value.let { state ->
                hertzData.value.let { hertz ->
                    currency.value.let { currencyValue ->
                        if (state is XtciSessionState.Success && hertz is HertzSessionState.Success) {
                            // With no currency yet, the ordering details are requested again
                            // instead of prices. If that request later sets the currency, the
                            // currency key reruns this effect and the price branch is taken.
                            if ( currencyValue != null ) {
                                // Prices use the generic key account with the XTCI session ocsId;
                                // a null currency format is passed as an empty string.
                                IdCamApp.appModule.optionSelectViewModel.loadProductWithPriceInfo(
                                    product,
                                    server,
                                    XTCIClientData.create(hertz.genericKeyAccount),
                                    state.ocsId,
                                    currencyValue.format ?: "",
                                    currencyValue.id
                                )
                            } else {
                                val clientData = XTCIClientData.create(hertz.keyAcccount)

                                val connectionMode = ConnectionMode.StateLess(
                                    keyAccountId = clientData.keyaccountId,
                                    clientId = clientData.clientId,
                                    clientVersion = clientData.clientVersion,
                                    clientName = clientData.clientName,
                                    locale = clientData.locale.toString(),
                                    serverProtocol = clientData.serverProtocol
                                )

                                IdCamApp.appModule.recordingInfoViewModel.getOrderingDetails(server, connectionMode)
                            }
                        }
                    }
                }
            }
        }
    }

    // Splash is shown first. Each route is a Destination type, and its content comes from a
    // wrapper built with the shared controller when the graph builder runs.
    NavHost(
        navController = controller,
        startDestination = Destination.Splash
    ) {
        composable<Destination.Splash>(content = MainNavDestination1(controller).content)
        composable<Destination.CountrySelect>(content = MainNavDestination2(controller).content)
        composable<Destination.Onboarding>(content = MainNavDestination3(controller).content)
        composable<Destination.Home>(content = HomeRouteDestination(controller).content)
        composable<Destination.Info>(content = InfoRouteDestination(controller).content)
        composable<Destination.RecordingInfo>(content = RecordingInfoRouteDestination(controller).content)
        composable<Destination.Camera>(content = CameraRouteDestination(controller).content)
        composable<Destination.PhotoSelection>(content = PhotoSelectionRouteDestination(controller).content)
        composable<Destination.Validation>(content = ValidationRouteDestination(controller).content)
        composable<Destination.ProductOptionSelect>(content = MainNavDestination10(controller).content)
        composable<Destination.Registration>(content = MainNavDestination11(controller).content)
        composable<Destination.Login>(content = MainNavDestination12(controller).content)
        composable<Destination.PaymethodSelect>(content = MainNavDestination13(controller).content)
        composable<Destination.CountryError>(content = MainNavDestination14(controller).content)
        composable<Destination.Cart>(content = MainNavDestination15(controller).content)
        composable<Destination.Checkout>(content = MainNavDestination16(controller).content)
        composable<Destination.OrderSummary>(content = MainNavDestination17(controller).content)
        composable<Destination.ArticleDetails>(content = MainNavDestination18(controller).content)
        composable<Destination.LocationFinder>(content = MainNavDestination19(controller).content)
        composable<Destination.UpdateBillingAddress>(content = MainNavDestination20(controller).content)
    }

}
