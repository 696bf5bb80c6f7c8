package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * A composable function that displays a modal bottom sheet containing a list of country locations,
 * allowing the user to select one.
 *
 * @param countries The list of available countries to display for selection.
 * @param current The currently selected country.
 * @param onDismiss Callback invoked when the bottom sheet is dismissed without selection.
 * @param onClick Callback invoked when a country is selected from the list.
 */
@Composable
fun CountryLocationBottomSheet(
    countries: List<CountryLocation>,
    current: CountryLocation,
    onDismiss: () -> Unit,
    onClick: (CountryLocation) -> Unit,
) {
    // With skipPartiallyExpanded false, the sheet can rest at a partially expanded height before
    // being dragged fully open.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
    )

    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // The list also gets onDismiss, so it can close the sheet through the same callback used
        // for a swipe or an outside tap.
        CountryLocationList(
            countries = countries,
            current = current,
            onDismiss = onDismiss,
            onClick = onClick
        )
    }
}

/**
 * The preview passes every entry, including UNKNOWN, and renders with the German locale.
 */
@Preview(showBackground = true, locale = "de")
@Composable
fun CountryLocationBottomSheetPreview() {
    CountryLocationBottomSheet(
        countries = CountryLocation.entries,
        current = CountryLocation.GERMANY,
        onDismiss = { },
        onClick = { },

        )
}
