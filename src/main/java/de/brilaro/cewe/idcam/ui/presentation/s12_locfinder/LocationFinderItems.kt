package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * One row of the store list: alternating background, a click opens the details of the store.
 */
fun locationFinderItems(
    stores: List<UiStoreInfo>,
    viewModel: LocationFinderViewModel
): @Composable LazyItemScope.(index: Int, store: UiStoreInfo) -> Unit = { index, _ ->
    val storeInfo = stores[index]
    // Odd rows are tinted, even rows white. Index 0 is white, 1 is primary container, 2 is white.
    val backgroundColor = if (index % 2 != 0) MaterialTheme.colorScheme.primaryContainer else Color.White
    // A new action is built only on first composition or when the view model or store changes.
    val onClick = remember(viewModel, storeInfo) {
        { viewModel.state = LocationFinderState.StoreDetail(storeInfo) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        StoreElementInfoComposable(store = storeInfo)
    }
}

/**
 * One line of the opening hours of a store: "day: open - close".
 */
fun dayItems(days: List<OpeningHour>): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val openingHour = days[index]
    // For example, day "Mon", open "09:00", close "18:00" gives "Mon: 09:00 - 18:00".
    Text(
        text = "${openingHour.day}: ${openingHour.open} - ${openingHour.close}",
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 12.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Light,
        fontFamily = ceweHead,
        lineHeight = 12.sp,
    )
}

/**
 * Fills the box it is placed in; stands for the map in the preview.
 */
@Composable
fun BoxScope.MatchParentSizeComposableInBox() {
    Box(modifier = Modifier.matchParentSize())
}
