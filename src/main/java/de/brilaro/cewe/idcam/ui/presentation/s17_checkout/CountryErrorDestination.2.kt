package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
    // Only back is shown, so navigating up is the only way to leave this screen.
    CustomTopAppBar(
        navController = navController,
        isBackVisible = true,
        backClick = { navController.navigateUp() },
        isInfoVisible = false,
        infoClick = {},
        isShareVisible = false,
        shareClick = {},
        isTransparent = false
    ) {
        Text(text = stringResource(R.string.countryerror))
        Text(text = stringResource(R.string.sorry_countries))
    }
}

/**
 * Keep this body in step with CountryErrorScreen, which it repeats instead of calling.
 */
@Preview
@Composable
fun CountryErrorScreenPreview(navController: androidx.navigation.NavController = rememberNavController(),) {
    // The theme wrapper lets the preview render with app styling.
    IDCamTheme {
        CustomTopAppBar(
            navController = navController,
            isBackVisible = true,
            backClick = { navController.navigateUp() },
            isInfoVisible = false,
            infoClick = {},
            isShareVisible = false,
            shareClick = {},
            isTransparent = false
        ) {
            Text(text = stringResource(R.string.countryerror))
            Text(text = stringResource(R.string.sorry_countries))
        }
    }
}
