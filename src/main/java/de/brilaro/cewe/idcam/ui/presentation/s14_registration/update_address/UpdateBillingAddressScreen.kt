/*
 * Shows a form for editing the logged-in user's billing address and sends it to the server through
 * the registration view model. The destination composable draws the screen only while the session
 * reports a logged-in user. The screen wraps the form in a top bar with back navigation. The form
 * fills its fields from the user's first billing address, keeps the submit button disabled until
 * the required fields are filled, and calls updateUser with one address entry that is either an
 * update or an insert. The view model's update state decides the outcome: success opens payment
 * method selection, an error opens a popup, and leaving the form resets that state.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressStatus
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.LayoutType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.Action
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.composables.BottomOutlineDropDownField
import de.brilaro.cewe.idcam.ui.composables.BottomOutlineTextField
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.CountryDropdown
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.ErrorPopUp
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.RegistrationViewModel
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Entry point for the billing address route. It draws the screen only when the session's login
 * state is LoggedIn. In any other state, including the null that comes before LiveData delivers
 * its first value, this destination shows nothing.
 */
@Composable
fun UpdateBillingAddressDestination(navController: NavController) {
    // Sent once when this destination enters composition, not again on each recomposition.
    LaunchedEffect(Unit) { IdCamApp.trackingService.onStateBillingAddress() }

    val loginState by IdCamApp.appModule.sessionViewModel.loginState.observeAsState()
    val xtciSessionState by IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()

    // Properties delegated with "by" cannot be smart cast in Kotlin, so the LoggedIn value is cast
    // explicitly after the type check.
    if (loginState is LoginState.LoggedIn){
        UpdateBillingAddressScreen(navController, loginState as LoginState.LoggedIn)
    }
}

/**
 * If no controller is passed, a new one is remembered here. Back and submit navigation then act on
 * that controller rather than on the app's navigation graph.
 */
@Composable
fun UpdateBillingAddressScreen(
    navController: NavController = rememberNavController(),
    loggedIn: LoginState.LoggedIn
) {
        CustomTopAppBar(navController = navController,
            showNavBack = true,
            onNavBack = { navController.navigateUp() }) {
            // Padding comes from the top bar's content lambda, so the form starts below the bar
            // instead of under it.
            Column(modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(it)) {
                // This is the same app module instance that the form observes for userUpdateState.
                // The submit call and the observed result therefore go through one object.
                val registrationViewModel = IdCamApp.appModule.registrationViewModel
                UpdateBillingAddressComposable(
                    model = registrationViewModel,
                    onSubmit = { navController.navigate(Destination.PaymethodSelect) },
                    userInfo = loggedIn
                )
            }
        }
}

/**
 * Drives the whole edit flow from local Compose state. Each field's initial text comes from the
 * stored billing address. The submit button builds a single address from the current field values.
 * The view model's update state is observed to react to the server's answer.
 */
@Composable
fun UpdateBillingAddressComposable(
    modifier: Modifier = Modifier,
    model: RegistrationViewModel = IdCamApp.appModule.registrationViewModel,
    onSubmit: () -> Unit = {},
    userInfo: LoginState.LoggedIn
) {
    // Controls the error popup. It is set to true only when an Error state arrives and back to
    // false when the popup is dismissed.
    var showInfo by remember {mutableStateOf(false)}
    val userState by IdCamApp.appModule.registrationViewModel.userUpdateState.observeAsState()
    // Keyed on userState, so the block runs again only when the observed state changes, not on
    // every recomposition. A Success therefore triggers navigation once per new state value.
    LaunchedEffect(key1 = userState) {
        if(userState is UserUpdateState.Error) {
            showInfo = true
        } else if(userState is UserUpdateState.Success) {
            onSubmit()
        }
    }
    // The result is dropped when the form is left, so the next visit does not act on it again.
    DisposableEffect(Unit) {
        // Removing the stored result on dispose means a Success or Error from this visit cannot
        // fire again when the form is opened later.
        onDispose { model.resetUserUpdateState() }
    }

    // get or create billing address
    val address = userInfo.user.address.firstOrNull{it.type == AddressType.BILLING.type}
    val addressId = address?.id
    // With no stored billing address, the request inserts a new one with a null id. Otherwise it
    // updates the existing entry by its id.
    val action = if (address != null) Action.UPDATE else Action.INSERT

    // remember has no key here, so each field's starting text is read from the address only once
    // per composition. Later changes to userInfo do not overwrite what the user typed.
    var givenName by remember { mutableStateOf(address?.firstname ?: "") }
    var lastName by remember { mutableStateOf(address?.lastname ?: "") }
    var streetAddress by remember { mutableStateOf(address?.street ?: "") }
    // This always starts empty because no stored field is read here. On submit it is sent as the
    // house number, as the registration does.
    var streetAdditional by remember { mutableStateOf("") }
    var zipCode by remember { mutableStateOf(address?.zip ?: "") }
    var city by remember { mutableStateOf(address?.city ?: "") }

    val sortedCountries = CountryCode.getSortedCountries()
    // Falls back to the device locale's country when the stored ISO code is null or when fromCode
    // returns UNKNOWN for it.
    var selectedCountry by remember {
        mutableStateOf(
            address?.isoCountry?.let {code ->
                CountryCode.fromCode(code).takeIf { it != CountryCode.UNKNOWN } ?: CountryCode.getCurrentLocaleCountryCode()
            } ?: CountryCode.getCurrentLocaleCountryCode()
        )
    }
    // The list is rebuilt on every recomposition from string resources. "-" comes first and is the
    // default when no salutation is stored.
    val formOfAddressOptions =
        listOf(
            "-",
            stringResource(id = R.string.registration_user_salutation_female),
            stringResource(id = R.string.registration_user_salutation_male)
        )
    // An empty or null stored salutation starts as "-". A stored value that matches none of the
    // options is still shown, but validation then fails, so the user must pick an option before
    // submitting.
    var selectedFormOfAddress by remember {
        mutableStateOf(address?.salutation?.takeIf { it.isNotEmpty() } ?: formOfAddressOptions.first())
    }

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp),
        ) {
            Column() {
                Text(
                    text = stringResource(id = R.string.registration_address_title),
                    modifier = Modifier.padding(top = 26.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 30.sp
                )

                Text(
                    text = stringResource(id = R.string.registration_update_subTitle),
                    modifier = Modifier.padding(top = 12.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp
                )

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The weights 0.15, 0.3 and 0.3 sum to 0.75. After the spacers, salutation
                    // gets one fifth of the row and each name field two fifths.
                    BottomOutlineDropDownField(
                        modifier = Modifier.weight(0.15f),
                        onOptionSelected = { selectedFormOfAddress = it },
                        placeholder = stringResource(id = R.string.registration_user_salutation),
                        options = formOfAddressOptions,
                        selected = selectedFormOfAddress
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    BottomOutlineTextField(
                        modifier = Modifier.weight(0.3f),
                        onValueChange = { givenName = it },
                        placeholder = stringResource(id = R.string.registration_user_firstName),
                        value = givenName
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    BottomOutlineTextField(
                        modifier = Modifier.weight(0.3f),
                        onValueChange = { lastName = it },
                        placeholder = stringResource(id = R.string.registration_user_surname),
                        value = lastName
                    )
                }

                Text(
                    text = stringResource(id = R.string.registration_address_title),
                    modifier = Modifier
                        .padding(top = 28.dp)
                        .fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp
                )

                BottomOutlineTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    onValueChange = { streetAddress = it },
                    placeholder = stringResource(R.string.registration_address_street),
                    value = streetAddress
                )

                // Starts empty on every visit. Its text is sent as houseNo, not as an addition to
                // the street.
                BottomOutlineTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    onValueChange = { streetAdditional = it },
                    placeholder = stringResource(R.string.registration_address_streetAdditional),
                    value = streetAdditional
                )

                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Weights 0.2 and 0.8 split the remaining row width 20 to 80 between postal
                    // code and city.
                    BottomOutlineTextField(
                        modifier = Modifier.weight(0.2f),
                        onValueChange = { zipCode = it },
                        placeholder = stringResource(R.string.registration_address_postalCode),
                        value = zipCode
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    BottomOutlineTextField(
                        modifier = Modifier.weight(0.8f),
                        onValueChange = { city = it },
                        placeholder = stringResource(R.string.registration_address_city),
                        value = city
                    )
                }

                Column(){
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The dropdown only reports a choice back. The selection is held in
                        // selectedCountry, which feeds both the country name and the ISO code on
                        // submit.
                        CountryDropdown(
                            selectedCountry = selectedCountry,
                            onCountrySelected = { selectedCountry = it },
                            countries = sortedCountries,
                        )
                    }
                }

                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    thickness = 1.dp,
                    color = Color.Black
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 30.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Recomputed only when one of the state values it reads changes. Street
                    // addition and country are not required. For example, all fields filled except
                    // an empty zip gives false, and the button stays disabled.
                    val combinedValidation by remember {
                        derivedStateOf {
                            // Besides "-", only the two localized salutations pass this check. An
                            // unmatched stored salutation keeps the button disabled.
                            formOfAddressOptions.contains(selectedFormOfAddress) &&
                                    givenName.isNotEmpty() &&
                                    lastName.isNotEmpty() &&
                                    streetAddress.isNotEmpty() &&
                                    zipCode.isNotEmpty() &&
                                    city.isNotEmpty()
                        }
                    }

                    // The country name is resolved in the app's current language at composition
                    // time. That localized text is sent as country, next to the ISO code.
                    val selection = stringResource(selectedCountry.countryNameResId)

                    // Sends a single billing address with number "0". getAddressStatus(null) always
                    // yields UNKNOWN, so the status is never taken from the stored address. Fields
                    // without an input here are sent as empty strings or null.
                    RedFullButton(
                        onClick = {
                            model.updateUser(
                                server = IdCamApp.appModule.sessionViewModel.server,
                                connectionMode = ConnectionMode.Session(userInfo.ocsId),
                                login = userInfo.user.login,
                                pwd = null,
                                doiStrategy = DoiStrategy.NONE,
                                addresses = listOf(de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.Address(
                                    no = "0",
                                    action = action,
                                    id = addressId,
                                    type = AddressType.BILLING,
                                    status = getAddressStatus(null),
                                    salutation = selectedFormOfAddress,
                                    title = "",
                                    firstname = givenName,
                                    lastname = lastName,
                                    company = "",
                                    street = streetAddress,
                                    houseNo = streetAdditional,
                                    houseNoAdditional = null,
                                    stateProvince = "",
                                    zip = zipCode,
                                    city = city,
                                    cityPart = "",
                                    country = selection,
                                    isoCountry = selectedCountry.countryCode,
                                    phone = "",
                                    fax = "",
                                    mobilePhone = "",
                                    layout = LayoutType.PRIVATE
                                )),
                                acceptedNewsLetter = null
                            )
                        },
                        text = stringResource(R.string.registration_update_submit),
                        enabled = combinedValidation
                    )
                }
            }
        }
        // Shown above the form inside the same Box. The message is read from the Error state that
        // set showInfo to true.
        if (showInfo) {
            ErrorPopUp(
                modifier = Modifier.align(Alignment.Center),
                onDismiss = { showInfo = false },
                title = stringResource(id = R.string.general_error),
                text = (userState as UserUpdateState.Error).message,
                submitText = stringResource(id = R.string.general_ok)
            )
        }
    }
}

/**
 * Maps the server's status text to the enum with exact, case-sensitive matches. Null and any
 * unknown text, such as "Trusted" with a capital letter, become UNKNOWN. For example, "trusted"
 * maps to TRUSTED.
 */
private fun getAddressStatus(addressStatus: String?): AddressStatus {
    if(addressStatus == null) return AddressStatus.UNKNOWN
    return when (addressStatus) {
        "unknown" -> AddressStatus.UNKNOWN
        "verified" -> AddressStatus.VERIFIED
        "trusted" -> AddressStatus.TRUSTED
        else -> AddressStatus.UNKNOWN
    }
}
