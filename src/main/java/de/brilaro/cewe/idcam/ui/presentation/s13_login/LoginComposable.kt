/*
 * Builds a Compose login screen in three layers: a destination wrapper that reports the screen to
 * the tracking service, a screen that shows the form only once the shared session is ready, and
 * the form itself. The form keeps the email and password in local state and sends them, with the
 * session's ocsId and server, to the login view model; it can also ask that model for a new
 * password while it shows a dialog. It observes two LiveData streams. The login response supplies
 * an error message, and the session's login state, on LoggedIn, navigates onward depending on
 * whether checkAdress accepts the user's billing address.
 */
package de.brilaro.cewe.idcam.ui.presentation.s13_login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.domain.model.Address
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.composables.BottomOutlinePasswordField
import de.brilaro.cewe.idcam.ui.composables.BottomOutlineTextField
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun LoginDestination(navController: NavController) {
    // Sent once when this destination enters composition, not again on each recomposition.
    LaunchedEffect(Unit) { IdCamApp.trackingService.onStateLogin() }
    LoginScreen(navController)
}

@Composable
fun LoginScreen(navController: NavController) {
    // The back arrow only pops the navigation stack; no state is cleared here.
    CustomTopAppBar(navController,
        showNavBack = true,
        onNavBack = {
            navController.navigateUp()
        }) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme.background
                )
                .padding(innerPadding), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // observeAsState yields null until the LiveData has emitted, so on first frames the
            // column stays empty.
            val xtciSessionState by IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()

            // The form appears only for Success; null and every other session state render nothing
            // here.
            xtciSessionState?.let { state ->
                when (state) {
                    is XtciSessionState.Success -> {
                        // The ocsId from the successful session is what both the login and the
                        // new-password requests carry.
                        LoginComposable(
                            navController, IdCamApp.appModule.loginViewModel, state.ocsId
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * All parameters have defaults, so it can be called with no arguments; a null initialEmail or
 * initialPassword falls back to an empty field.
 */
@Composable
fun LoginComposable(
    controller: NavController = rememberNavController(),
    model: LoginViewModel = IdCamApp.appModule.loginViewModel,
    ocsId: String = "",
    initialEmail: String? = null,
    initialPassword: String? = null
) {
    // Kept as a State object rather than delegated, so the error branch below reads and casts
    // .value.
    val loginResponseState = model.loginResponseState.observeAsState()
    // Width in dp for the info dialog, written by its onSizeChanged callback; it starts at 0 until
    // the first measurement.
    val textWidth = remember { mutableIntStateOf(0) }
    val context = LocalContext.current
    var password by remember { mutableStateOf(initialPassword ?: "") } // Nutze initialPassword
    var email by remember { mutableStateOf(initialEmail ?: "") } // Nutze initialEmail

    val packageContext = LocalContext.current
    val packageName = packageContext.packageName
    val packageInfo = remember(packageName) {
        packageContext.packageManager.getPackageInfo(packageName, 0)
    }
    // Set true by the forgot-password tap; set false by dismissing the dialog or by the popup's
    // callback.
    val showInfoDialog = remember { mutableStateOf(false) }

    // The same session view model as the screen above; its LoggedIn value triggers the navigation
    // at the end of the column.
    val loginState by IdCamApp.appModule.sessionViewModel.loginState.observeAsState()

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier.padding(top = 26.dp),
                text = stringResource(R.string.login_title),
                color = MaterialTheme.colorScheme.onSurface, /* custom */
                fontSize = 20.sp, /* custom */
                fontStyle = FontStyle.Normal, /* custom */
                fontWeight = FontWeight.Medium, /* custom */
                fontFamily = ceweHead, /* custom */
                lineHeight = 30.sp /* custom */
            )
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(R.string.login_description),
                color = MaterialTheme.colorScheme.onSurface, /* custom */
                fontSize = 14.sp, /* custom */
                fontStyle = FontStyle.Normal, /* custom */
                fontWeight = FontWeight.Normal, /* custom */
                fontFamily = ceweHead, /* custom */
                lineHeight = 20.sp /* custom */
            )
            // Each edit writes email, which recomposes the form and re-evaluates both the submit
            // button's enabled flag and the forgot-password link.
            BottomOutlineTextField(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                onValueChange = {
                    email = it
                },
                placeholder = stringResource(R.string.login_email),
                value = email
            )
            BottomOutlinePasswordField(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                placeholder = stringResource(R.string.login_password), value = password, onValueChange = {
                    password = it
                }
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    // Enabled only when both fields hold text; for example, email "a@b" with an
                    // empty password leaves it disabled. The server comes from the session view
                    // model at click time.
                    RedFullButton(
                        text = stringResource(R.string.login_submit),
                        onClick = {
                            model.login(
                                IdCamApp.appModule.sessionViewModel.server,
                                LoginMode.Credentials(ocsId, email, password)
                            )
                        },
                        enabled = password.isNotEmpty() && email.isNotEmpty()
                    )
                }
            }

            // Clickable only while an email is entered; a tap opens the dialog first and then
            // starts the request, passing null for the last two arguments.
            Text(
                text = stringResource(R.string.login_forgotPassword),
                modifier = Modifier
                    .padding(top = 24.dp)
                    .clickable(email.isNotEmpty(), onClick = {
                        showInfoDialog.value = true
                        model.newPassword(
                            IdCamApp.appModule.sessionViewModel.server,
                            ocsId,
                            email,
                            null,
                            null
                        )
                    }),
                color = if (email.isNotEmpty()) {
                    // A non-empty email gives the link the secondary colour to mark it as active.
                    MaterialTheme.colorScheme.secondary
                } else {
                    // With no email, the link uses plain text colour, matching its disabled click
                    // handling.
                    MaterialTheme.colorScheme.onSurface
                },
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 20.sp
            )

            HorizontalDivider(
                modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 16.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )

            Text(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 20.dp)
                    .fillMaxWidth(),
                text = stringResource(R.string.login_registrationHint),
                color = MaterialTheme.colorScheme.onSurface, /* custom */
                fontSize = 16.sp, /* custom */
                fontStyle = FontStyle.Normal, /* custom */
                fontWeight = FontWeight.Normal, /* custom */
                fontFamily = ceweText, /* custom */
                textAlign = TextAlign.Center, /* custom */
                lineHeight = 18.sp /* custom */
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(
                        12.dp
                    ), horizontalAlignment = Alignment.Start
                ) {
                    // Always enabled, so registration stays reachable without any input.
                    RedFullButton(
                        text = stringResource(R.string.login_registrationButton),
                        onClick = {
                            controller.navigate(Destination.Registration)

                        },
                        enabled = true
                    )
                }
            }


            // Only an Error response shows text, in red below the buttons; loading, success or no
            // value show nothing.
            when (loginResponseState.value) {
                is LoginResponseState.Error -> {
                    Text(
                        modifier = Modifier.padding(top = 8.dp),
                        text = (loginResponseState.value as LoginResponseState.Error).message,
                        color = Color.Red,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 20.sp
                    )
                }

                else -> {}
            }

            // Nach dem Login zur Zahlungsauswahl, bei unvollständiger Rechnungsadresse zu deren Bearbeitung.
            when (loginState) {
                is LoginState.LoggedIn -> {
                    // The explicit cast is needed because loginState is a delegated property,
                    // which Kotlin cannot smart-cast.
                    val activeUser = (loginState as LoginState.LoggedIn).user
                    // find returns the first address whose type string equals the billing type, or
                    // null if the user has none.
                    val billingAddress =
                        activeUser.address.find {
                            it.type == AddressType.BILLING.type
                        }
                    // A missing billing address counts as incomplete, so it sends the user to
                    // UpdateBillingAddress.
                    if (checkAdress(billingAddress)) {
                        controller.navigate(Destination.PaymethodSelect)
                    } else {

                        controller.navigate(Destination.UpdateBillingAddress)
                    }
                }
                else -> {}
            }
        }

        // Drawn after the column inside the same Box, so the dialog sits on top of the form.
        if (showInfoDialog.value) {
            CustomDialog(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged {
                        // onSizeChanged reports pixels; dividing by density gives dp, for example
                        // 1080 px at density 3.0 becomes 360 dp. The width modifier reads the
                        // stored value, so a new width takes effect on the next recomposition.
                        with(context.resources.displayMetrics) {
                            textWidth.intValue = (it.width / density).toInt()
                        }
                    }
                    .width(
                        width = textWidth.intValue.dp
                    ),
                onDismissRequest = { showInfoDialog.value = false }
            ) {
                // The popup's trailing lambda is its close callback and hides the dialog.
                NewPasswordPopUpComposable() {
                    showInfoDialog.value = false
                }
            }

        }
    }

}

/**
 * Returns true only for a present address whose six required fields all hold text; for example, an
 * address with an empty zip returns false, which routes the user to the billing-address editor.
 */
fun checkAdress(address: Address?): Boolean {
    if (address == null) {
        return false
    }
    // isNullOrEmpty rejects both null and "", but a field holding only spaces passes.
    return !address.firstname.isNullOrEmpty() && !address.lastname.isNullOrEmpty() && !address.zip.isNullOrEmpty() && !address.isoCountry.isNullOrEmpty() && !address.country.isNullOrEmpty() && !address.street.isNullOrEmpty()

}

/**
 * The annotation lookup uses the tapped character offset as both start and end, so a span matches
 * when it covers that character; when several spans match, only the first is used.
 */
@Composable
fun TextLinkComposable(
    modifier: Modifier = Modifier,
    annotatedText: AnnotatedString,
    onClick: () -> Unit = {},
) {
    // Only taps that land on a FORGOT_PASSWORD annotation react: they print the annotation item
    // and call onClick. Taps anywhere else do nothing.
    ClickableText(
        text = annotatedText, modifier = modifier, onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = "FORGOT_PASSWORD",
                start = offset,
                end = offset
            ).firstOrNull()?.let { annotation ->
                println("Clicked URL: ${annotation.item}")
                onClick()
            }
        })
}
