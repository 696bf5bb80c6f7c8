/*
 * Runs the country selection step of app start. CountrySelectDestination watches the session
 * state: on Success it shows CountrySelectScreen and builds the callback that moves on, on Error
 * it shows an error screen whose retry button calls initServer, and in any other state it shows a
 * loading indicator. CountrySelectScreen reads the country list and the current choice from
 * countrySelectViewModel and switches on that view model's own state. A submit sends the choice,
 * refreshes the app settings and only then calls the navigation callback, which reads the chosen
 * country code from the same view model. The preview draws the picker with a fixed list and a
 * local selection, without any view model.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.AppState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ErrorComposable
import de.brilaro.cewe.idcam.ui.composables.ErrorScreen
import de.brilaro.cewe.idcam.ui.composables.LoadingIndicatorNoText
import de.brilaro.cewe.idcam.ui.composables.RedFullButton

@Composable
fun CountrySelectDestination(navController: NavController) {
    // Only Success shows the picker, Error shows the error branch below, any other state loads.
    val appState by IdCamApp.appModule.sessionViewModel.state.observeAsState()
    val context = LocalContext.current

    when {
        appState is AppState.Success -> {
            // Keyed on Unit, the tracking call runs once while this branch stays in composition,
            // and again each time the branch is entered anew.
            LaunchedEffect(Unit) {
                IdCamApp.trackingService.onStateOnCountrySelection()
            }
            // Keyed on appState and navController, so a new Success instance gives a fresh lambda;
            // the country code is read from countryLocation.value only when the lambda runs, so it
            // carries the choice made at submit time.
            val onGoToHome = remember(appState, navController) {
                {
                    // skipOnboarding picks the target: true goes to Home and pops the stack
                    // through Splash, false goes to Onboarding and pops only through
                    // CountrySelect.
                    if ((appState as AppState.Success).skipOnboarding) {
                        // Navigate to Home if Onboarding was already seen
                        navController.navigate(Destination.Home(countryCode = IdCamApp.appModule.countrySelectViewModel.countryLocation.value.countryCode)) {
                            // Clear backstack up to splash
                            popUpTo(Destination.Splash) {
                                inclusive = true // Set the Splash so it cant be reached by backstack
                            }
                            // Only the Home route sets launchSingleTop, so a Home already on top
                            // of the stack is reused rather than stacked twice.
                            launchSingleTop = true
                        }
                    } else {
                        // Navigate to Onboarding if it was not already shown
                        navController.navigate(
                            Destination.Onboarding(countryCode = IdCamApp.appModule.countrySelectViewModel.countryLocation.value.countryCode)
                        ) {
                            // Clear backstack up to country select
                            popUpTo(Destination.CountrySelect) {
                                inclusive = true  // Set the country select so it cant be reached by backstack
                            }
                        }
                    }
                }
            }
            CountrySelectScreen(
                navController = navController,
                onNavigate = onGoToHome
            )
        }

        appState is AppState.Error -> {
            // The event name holds three lines: the fixed screen label, the error status and the
            // error message. It is tracked once for each Error state.
            val error = (appState as AppState.Error).message
            // Keyed on the error value, so a recomposition with the same error does not send the
            // event again, while a different error does.
            LaunchedEffect(error) {
                IdCamApp.trackingService.onStateFailureMessage(
                    failure = "[State] Country Selection (App Start)\n" +
                            "${error.status}\n" +
                            error.message
                )
            }
            // Unlike the Error branch of CountrySelectScreen, this screen gets the server's error
            // object, and the options slot adds only a retry button under it.
            ErrorScreen(
                navController,
                (appState as AppState.Error).message,
                options = {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 30.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Try again button
                            RedFullButton(
                                text = stringResource(id = R.string.general_retry),
                                onClick = remember(context) {
                                    {
                                        // Any state that initServer posts to
                                        // sessionViewModel.state reaches appState above, which
                                        // picks the branch again, for example Success to show the
                                        // picker.
                                        IdCamApp.appModule.sessionViewModel.initServer(context)
                                    }
                                }
                            )
                        }
                    }

                }
            )
        }

        else -> LoadingIndicatorNoText()
    }
}

/**
 * Shows the picker, or its own error or loading view, from countrySelectViewModel; onNavigate is
 * called only after a submit.
 */
@Composable
fun CountrySelectScreen(
    navController: NavController,
    onNavigate: () -> Unit
) {
    val viewModel = IdCamApp.appModule.countrySelectViewModel
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new list or choice recomposes the picker.
    val countries by viewModel.countries.collectAsStateWithLifecycle()
    val countryLocation by viewModel.countryLocation.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val state = viewModel.state
    CustomTopAppBar(
        navController,
        false,
        {},
        false,
        {},
        {},
        false,
        {},
        false
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // Success shows the picker, Error shows a full-size error view whose retry calls
            // viewModel.tryAgain, and any other state shows the loading indicator.
            when (state) {
                is CountrySelectState.Success -> {
                    CountryLocationComposable(
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                            .fillMaxSize()
                            .background(color = MaterialTheme.colorScheme.background),
                        countries = countries,
                        current = countryLocation,
                        onCountrySelected = remember(viewModel) { { item -> viewModel.selectCountry(item) } },
                        onSubmit = remember(viewModel, context, onNavigate) {
                            {
                                // The order matters: submit first, then refresh settings, then
                                // navigate, because onNavigate reads countryLocation.value and so
                                // uses whatever choice the view model holds at that moment.
                                viewModel.submitCurrentSelection(context)
                                // After any change on country or language the server context needs to refresh.
                                IdCamApp.appModule.sessionViewModel.refreshAppSettings(context)
                                // Navigate to next screen after refresh settings.
                                onNavigate()
                            }
                        }
                    )
                }

                is CountrySelectState.Error -> {
                    // This view shows fixed string resources and a fixed graphic rather than a
                    // server message, so it looks the same for every error of this state.
                    ErrorComposable(
                        modifier = Modifier.fillMaxSize(),
                        title = stringResource(id = R.string.general_error),
                        subtitle = stringResource(id = R.string.general_error_server_description),
                        description = stringResource(id = R.string.general_error_server_descriptionLong),
                        imageRes = R.drawable.lost_connection_graphic,
                        options = {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                            ) {
                                // Try again button
                                RedFullButton(
                                    text = stringResource(id = R.string.general_retry),
                                    onClick = { viewModel.tryAgain(context) }
                                )
                            }
                        }
                    )
                }

                else -> LoadingIndicatorNoText()
            }
        }
    }
}

// ----------------------- PREVIEW -----------------------

@Preview(showBackground = true, device = "id:pixel_7")
@Composable
fun CountrySelectScreenPreview() {
    // The selection lives in local state here, so tapping a country in the preview updates current
    // with no view model involved.
    var countryLocation by remember { mutableStateOf(CountryLocation.GERMANY) }
    CustomTopAppBar(
        rememberNavController(),
        false,
        {},
        false,
        {},
        {},
        false,
        {},
        false
    ) { padding ->
        CountryLocationComposable(
            modifier = Modifier
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background),
            countries = listOf(
                CountryLocation.AUSTRIA,
                CountryLocation.GERMANY,
                CountryLocation.ITALY,
                CountryLocation.NETHERLANDS
            ),
            current = countryLocation,
            onCountrySelected = remember { { item -> countryLocation = item } },
            onSubmit = {}
        )
    }
}
