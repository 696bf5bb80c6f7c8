/*
 * Builds the country-selection screen: a title, an info text, a label, a dropdown button showing
 * the current country, and a submit button pinned to the bottom. The composable does not store the
 * selected country. It shows the caller's `current`, reports picks through onCountrySelected, and
 * the caller must pass the new value back for the button to change. Local showSheet state opens
 * the bottom sheet from the dropdown and removes it through the sheet's close callback. The submit
 * button only calls onSubmit.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun CountryLocationComposable(
    modifier: Modifier = Modifier,
    countries: List<CountryLocation>,
    current: CountryLocation,
    onCountrySelected: (CountryLocation) -> Unit,
    onSubmit: () -> Unit
) {
    // Kept across recompositions by remember, but not across configuration changes, so a rotation
    // closes an open sheet.
    var showSheet by remember {
        mutableStateOf(false)
    }
    Column(modifier) {
        Text(
            text = stringResource(R.string.countrySelection_title),
            modifier = Modifier
                .align(
                    Alignment.CenterHorizontally
                )
                .padding(
                    horizontal = 0.dp,
                    vertical = 40.dp
                ),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 20.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 30.sp,
        )
        Text(
            text = stringResource(R.string.countrySelection_infotext),
            modifier = Modifier.padding(
                horizontal = 14.dp, vertical = 0.dp
            ),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 22.sp,
        )
        // The chained paddings add up: 14dp on each side, then another 24dp above, which separates
        // the label from the info text.
        Text(
            text = stringResource(R.string.countrySelection_selection_label),
            modifier = Modifier
                .padding(
                    horizontal = 14.dp, vertical = 0.dp
                )
                .padding(top = 24.dp, bottom = 0.dp, start = 0.dp, end = 0.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 22.sp,
        )
        // The trailing lambda only sets showSheet to true. The recomposition that follows adds the
        // bottom sheet below, so the actual choice is made in the sheet.
        DropDownCountryButtonComposable(
            modifier = Modifier.padding(
                top = 12.dp, bottom = 0.dp, start = 0.dp, end = 0.dp
            ),
            country = current
        ) { showSheet = true }

        // The sheet is in the composition only while the flag is true. The lambda passed third
        // sets the flag back to false, which removes the sheet. onCountrySelected is passed
        // through unchanged.
        if (showSheet) {
            CountryLocationBottomSheet(
                countries,
                current,
                { showSheet = false },
                onCountrySelected
            )
        }

        // The weight takes all height left over by the other children, which pushes the button box
        // to the bottom above its 30dp margin. This works only when the caller's modifier gives
        // the Column a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    top = 0.dp,
                    bottom = 30.dp,
                    start = 0.dp,
                    end = 0.dp
                )
        ) {
            // spacedBy only adds space between children, so with the single button it adds
            // nothing.
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Submit button
                RedFullButton(
                    text = stringResource(R.string.countrySelection_submit),
                    onClick = { onSubmit() },
                    enabled = true,
                )
            }
        }
    }
}

@Preview
@Composable
fun CountryLocationComposablePreview() {
    // The preview lists every CountryLocation entry and uses GERMANY as the current value, with
    // no-op callbacks.
    CountryLocationComposable(
        countries = CountryLocation.entries,
        current = CountryLocation.GERMANY,
        onCountrySelected = {},
        onSubmit = {})
}
