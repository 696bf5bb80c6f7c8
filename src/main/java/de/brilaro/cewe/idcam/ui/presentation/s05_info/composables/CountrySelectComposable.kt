/*
 * Draws a full-screen country picker: a back header with a title, a divider, and below them the
 * shared country list. It keeps no state of its own. The caller passes the list, the current
 * country and all callbacks, and they reach the list composable unchanged. A new selection shows
 * only after the caller updates `current` in response to onCountrySelected.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocationComposable
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The title is taken as a plain string, so the caller resolves any localisation before passing it
 * in.
 */
@Composable
fun CountrySelectComposable(
    countries: List<CountryLocation>,
    current: CountryLocation,
    onCountrySelected: (CountryLocation) -> Unit,
    onBackPressed: () -> Unit,
    onSubmit: () -> Unit,
    title: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .padding(top = 26.dp)
    ) {
        // The whole 25dp row is clickable, not just the arrow, so tapping the title text also
        // calls onBackPressed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .defaultMinSize(1.dp, 1.dp)
                .clickable(onClick = onBackPressed)
        ) {
            // The tint recolours the drawable with the theme's onSurface colour, so the arrow
            // matches the title text in both light and dark schemes.
            Image(
                painter = painterResource(R.drawable.arrow_go_back),
                contentDescription = stringResource(R.string.general_go_back),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )
            // A lineHeight of 25sp equals the row's 25dp height, so one line of title fills the
            // header.
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.W500,
                fontFamily = ceweHead,
                lineHeight = 25.sp
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline,
        )
        // The inner Column takes the space left under the header and divider, and the country list
        // is laid out inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            CountryLocationComposable(
                countries = countries,
                current = current,
                onCountrySelected = onCountrySelected,
                onSubmit = onSubmit
            )
        }
    }
}

/**
 * Shows every CountryLocation entry with GERMANY as the current one. The no-op callbacks mean a
 * tap changes nothing on screen.
 */
@Composable
fun CountrySelectComposablePreview() {
    CountrySelectComposable(
        countries = CountryLocation.entries,
        current = CountryLocation.GERMANY,
        onCountrySelected = { },
        onBackPressed = { },
        onSubmit = {},
        title = "Select country",
    )
}
