/*
 * Shows a full-screen title followed by a scrollable list with one select button per country
 * location. Each button receives its entry, both callbacks and a flag that is true only for the
 * entry equal to `current`.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Holds no selection state of its own. The caller owns `current` and must recompose with a new
 * value for the highlight to move.
 */
@Composable
fun CountryLocationList(
    countries: List<CountryLocation>,
    current: CountryLocation,
    onDismiss : () -> Unit,
    onClick: (CountryLocation) -> Unit,
) {

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // A 50sp line height with 18sp text leaves extra vertical space around the title.
        Text(
            text = stringResource(id = R.string.countrySelection_sheet_title),
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 50.sp,
        )

        // Composes rows lazily as they scroll into view. An empty `countries` list leaves only the
        // title.
        LazyColumn {
            items(countries) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // If `current` is missing from `countries`, no button gets a true flag.
                    CountryLocationSelectButton(it, onDismiss, onClick, it == current)
                }
            }
        }
    }
}

@Composable
@Preview
fun CountryLocationListPreview() {
    // Uses every enum entry with GERMANY selected and no-op callbacks, so taps do nothing.
    CountryLocationList(countries = CountryLocation.entries, current = CountryLocation.GERMANY, onDismiss = {}, onClick = {})
}
