/*
 * Builds the registration screen and a country picker in Compose. RegistrationDestination records
 * a tracking event and then shows RegistrationScreen. That screen observes login, consent terms
 * and session state from the global app module. Once the session is ready it shows
 * RegisterComposable, whose register callback starts a credentials login; a successful login
 * started here then navigates to payment method selection. Link taps replace the whole screen with
 * a privacy or newsletter overlay until that overlay's close callback clears it. CountryDropdown
 * shows the selected country's name and lets the user pick from a given list.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginResponseState
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.HtmlFullScreen
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.NewsLetterScreen
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import de.brilaro.cewe.idcam.domain.enums.CountryCode

// Tags reported by the registration form's clickable text.
const val PRIVACY_POLICY = "PRIVACY_POLICY"
const val NEWSLETTER = "NEWSLETTER"

/**
 * Entry point for the registration route; it only adds the tracking effect and passes the
 * controller through to RegistrationScreen, which holds all of the state.
 */
@Composable
fun RegistrationDestination(navController: NavController) {
   // Sent once when this destination enters composition, not again on each recomposition.
   LaunchedEffect(Unit) { IdCamApp.trackingService.onStateRegistration() }
    RegistrationScreen(navController)
}

/**
 * The view models come from the global app module rather than from parameters. LiveData is read
 * with observeAsState and the terms flow with collectAsStateWithLifecycle, so each change
 * recomposes this function.
 */
@Composable
fun RegistrationScreen(controller: NavController) {
    // This is null until the LiveData first emits a value; null falls into the empty else branches
    // below.
    val loginState by IdCamApp.appModule.loginViewModel.loginResponseState.observeAsState()
    val terms by IdCamApp.appModule.consentViewModel.terms.collectAsStateWithLifecycle()
    // A null overlay means the app bar and form are shown. The value is kept with remember, so it
    // resets to null whenever this screen leaves composition.
    val overlay = remember { mutableStateOf<RegisterScreenOverlay?>(null) }
    val xtciSessionState by IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()
    // The server is read once per composition and is not observed, so a later change only reaches
    // login calls made after the next recomposition.
    val server = IdCamApp.appModule.sessionViewModel.server
    // Set when this visit's registration starts the login, so only that login moves on to the
    // pay methods; a login kept from earlier does not.
    val loginStarted = remember { mutableStateOf(false) }

    // The effect is keyed on the Success instance, so navigation runs once per distinct success
    // value rather than on every recomposition. If loginStarted is false, a Success left over from
    // an earlier login is shown without navigating.
    when (val state = loginState) {
        is LoginResponseState.Success -> if (loginStarted.value) LaunchedEffect(state) { controller.navigate(Destination.PaymethodSelect) }
        else -> {}
    }

    // While an overlay is set, it takes the place of the app bar and the form completely; only its
    // close callback brings the form back.
    when (overlay.value) {
        RegisterScreenOverlay.NewsLetter -> NewsLetterScreen(controller) { overlay.value = null }
        RegisterScreenOverlay.Privacy -> {
            val title = stringResource(R.string.info_privacy_title)
            // The link handler opens this overlay only when terms is non-null, but the nested
            // content may still be null, so the text falls back to an empty string.
            val text = terms?.content?.privacyStatement?.text ?: ""
            HtmlFullScreen({ overlay.value = null }, controller, title, text,)
        }
        else -> {
            // Only the back arrow is active here; exit, info and tips are switched off by the
            // flags, which is why their callbacks are empty.
            CustomTopAppBar(
                controller,
                showNavBack = true,
                onNavBack = { controller.navigateUp() },
                exitOnlyView = false,
                onExit = {},
                showInfo = false,
                onShowInfo = {},
                showTips = false
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The form appears only after the session has succeeded. In any other state,
                    // including null, the column holds at most the login error text.
                    when (val s = xtciSessionState) {
                        is XtciSessionState.Success -> {
                            val session = s.ocsId
                            RegisterComposable(
                                onRegister = { mail, pwd ->
                                    loginStarted.value = true
                                    // The session is read again when the login is triggered.
                                    IdCamApp.appModule.loginViewModel.login(server, LoginMode.Credentials(
                                        (xtciSessionState as XtciSessionState.Success).ocsId, mail, pwd))
                                }, onLinkClicked = { text ->
                                    when (text) {
                                        // A privacy tap is ignored while terms are still loading,
                                        // so nothing opens until the consent data arrives. A
                                        // newsletter tap always opens its overlay, and any other
                                        // tag is ignored.
                                        PRIVACY_POLICY -> if (terms != null) overlay.value = RegisterScreenOverlay.Privacy
                                        NEWSLETTER -> overlay.value = RegisterScreenOverlay.NewsLetter
                                    }
                                },
                                ocsId = session
                            )
                        }
                        else -> {}
                    }
                    (loginState as? LoginResponseState.Error)?.let { state ->
                        Text(text = state.message, modifier = Modifier.padding(top = 8.dp), color = Color.Red, fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 20.sp)
                    }
                }
            }
        }
    }
}

/**
 * The dropdown does not store the selection itself; the caller must handle onCountrySelected and
 * pass the new selectedCountry back in for the label to change.
 */
@Composable
fun CountryDropdown(
    modifier: Modifier = Modifier,
    selectedCountry: CountryCode,
    onCountrySelected: (CountryCode) -> Unit,
    countries: List<CountryCode>
) {
    // State to handle dropdown expansion
    var expanded by remember { mutableStateOf(false) }
    var context = LocalContext.current
    // The name is resolved from the enum's string resource on each composition, so it follows the
    // current locale.
    val selectedCountryDisplayName = stringResource(selectedCountry.countryNameResId)

    // Main column for the components
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Stack the views so that the DropdownMenu is above
        // In depth: The DropdownMenu is stacking
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Row to hold the Text and Image components
            Row(
                modifier = modifier
                    .background(Color.Transparent)
                    .defaultMinSize(1.dp, 1.dp)
                    .clickable { expanded = true },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The caller's modifier is applied to the row only, not to this text, the icon or
                // the menu items. With defaultMinSize of only 1dp, the 38sp line height is what
                // gives the row its tappable height.
                Text(
                    text = selectedCountryDisplayName,
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = androidx.compose.ui.unit.TextUnit(16f, androidx.compose.ui.unit.TextUnitType.Sp),
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight(400),
                    fontFamily = ceweHead,
                    lineHeight = androidx.compose.ui.unit.TextUnit(38f, androidx.compose.ui.unit.TextUnitType.Sp)
                )

                // The arrow is decorative, so a null contentDescription keeps accessibility
                // services from announcing it; the tint keeps it the same color as the label.
                Image(
                    painter = painterResource(R.drawable.down),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
                )
            }

            // Dropdown menu that anchors to the bottom of the row
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .height(220.dp) // Set the height here
            ) {
                // One item is built per country, in list order. A click reports the country first
                // and then closes the menu. Because the menu's height is fixed at 220dp, a longer
                // list scrolls inside it.
                countries.forEach { country ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(country.countryNameResId)
                            )
                        },
                        onClick = {
                            onCountrySelected(country)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}
