/*
 * Shows the two cart_error_userInvalidCountry strings, title then description, stacked under the
 * shared top bar with a back arrow. The destination only forwards its NavController to the screen,
 * whose back arrow calls navigateUp on it. The preview does not call the screen; it rebuilds the
 * same layout inside IDCamTheme with a newly remembered controller.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme

@Composable
fun CountryErrorDestination(navController: androidx.navigation.NavController) {
    CountryErrorScreen(navController = navController)
}

@Composable
fun CountryErrorScreen(navController: androidx.navigation.NavController) {
    // Info and tips are hidden and their handlers do nothing, so back is the only action wired
    // here.
    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = { navController.navigateUp() },
        showInfo = false,
        onShowInfo = {},
        showTips = false,
        onShowTips = {},
        exitOnlyView = false
    ) {
        // The bar passes a value to its content, and padding by it keeps the texts off the area
        // the bar takes.
        Column(modifier = Modifier.padding(it)) {
            Text(text = stringResource(R.string.cart_error_userInvalidCountry_title))
            Text(text = stringResource(R.string.cart_error_userInvalidCountry_description))
        }
    }
}

@Preview
@Composable
fun CountryErrorScreenPreview(navController: androidx.navigation.NavController = rememberNavController(),) {
    // The screen itself sets no theme and relies on its caller, so the preview supplies IDCamTheme
    // to render with the app's styling.
    IDCamTheme {
        CustomTopAppBar(
            navController = navController,
            showNavBack = true,
            onNavBack = { navController.navigateUp() },
            showInfo = false,
            onShowInfo = {},
            showTips = false,
            onShowTips = {},
            exitOnlyView = false
        ) {
            // This layout is kept in sync by hand, so a change to the screen's content has to be
            // copied here.
            Column(modifier = Modifier.padding(it)) {
                Text(text = stringResource(R.string.cart_error_userInvalidCountry_title))
                Text(text = stringResource(R.string.cart_error_userInvalidCountry_description))
            }
        }
    }
}
