package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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

// Tags reported by the registration form's clickable text.
const val PRIVACY_POLICY = "PRIVACY_POLICY"
/**
 * Compared against the tag text that onTagClick receives, so these values must match the tags in
 * the form's clickable text.
 */
const val NEWSLETTER = "NEWSLETTER"

@Composable
fun RegistrationDestination(navController: NavController) {
   // This runs during composition, so it runs again each time this function recomposes.
   IdCamApp.trackingService.onStateRegistration()
    RegistrationScreen(navController)
}

@Composable
fun RegistrationScreen(controller: NavController) {
    val loginState by IdCamApp.appModule.loginViewModel.loginResponseState.observeAsState()
    val terms by IdCamApp.appModule.consentViewModel.terms.collectAsStateWithLifecycle()
    // Null shows the registration form; a non-null value replaces the whole screen with that
    // overlay until its close callback resets it to null.
    val overlay = remember { mutableStateOf<RegisterScreenOverlay?>(null) }
    val xtciSessionState by IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()
    val server = IdCamApp.appModule.sessionViewModel.server

    when (val state = loginState) {
        is LoginResponseState.Error -> Text(text = state.message, modifier = Modifier.padding(top = 8.dp), color = Color.Red, fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweHead, lineHeight = 20.sp)
        is LoginResponseState.Success -> controller.navigate(Destination.PaymethodSelect)
        else -> {}
    }

    // Only one of overlay or form is shown, so the top bar and form leave composition while an
    // overlay is open.
    when (overlay.value) {
        RegisterScreenOverlay.NewsLetter -> NewsLetterScreen(controller) { overlay.value = null }
        RegisterScreenOverlay.Privacy -> {
            val title = stringResource(R.string.info_privacy_title)
            // Terms are non-null here, but missing content or statement still falls back to an
            // empty page.
            val text = terms?.content?.privacyStatement?.text ?: ""
            HtmlFullScreen(close = { overlay.value = null }, controller, title, text,)
        }
        else -> {
            CustomTopAppBar(
                controller,
                back = true,
                close = { controller.navigateUp() },
                showShare = false,
                onShare = {},
                showInfo = false,
                onInfo = {},
                showHelp = false
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The form appears only once a session exists; in any other session state the
                    // column stays empty.
                    when (val s = xtciSessionState) {
                        is XtciSessionState.Success -> {
                            val session = s.ocsId
                            RegisterComposable(
                                onLogin = { mail, pwd ->
                                    // The session is read again when the login is triggered.
                                    IdCamApp.appModule.loginViewModel.login(server, LoginMode.Credentials(
                                        (xtciSessionState as XtciSessionState.Success).ocsId, mail, pwd))
                                }, onTagClick = { text ->
                                    when (text) {
                                        // Clicks on the privacy link are ignored until the terms
                                        // have loaded, so the overlay never opens without them.
                                        PRIVACY_POLICY -> if (terms != null) overlay.value = RegisterScreenOverlay.Privacy
                                        // Any tag other than these two is ignored.
                                        NEWSLETTER -> overlay.value = RegisterScreenOverlay.NewsLetter
                                    }
                                },
                                ocsId = session
                            )
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
