/*
 * Builds a store-finder screen with a back header showing the title, a divider below it, and a
 * location finder that fills the remaining space. The data comes from the store locator articles
 * state flow on the home view model, reached through the app's module. It is collected as Compose
 * state, and its current value is passed to LocationFinderComposable, so each new emission redraws
 * the finder.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.presentation.s12_locfinder.LocationFinderComposable
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The default callback does nothing, so the header still reacts to taps but has no effect unless a
 * callback is supplied.
 */
@Composable
fun StoreFinderComposable(title: String, function: () -> Unit = {}) {
    // collectAsState keeps collecting only while this composable is in composition, and each
    // emitted value triggers recomposition of the readers below.
    val state = IdCamApp.appModule.homeViewModel.storeLocatorArticles.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .padding(top = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The click handler sits on the full-width row, so a tap anywhere across the header runs
        // the callback, not only a tap on the arrow. The 25.dp height matches the title's 25.sp
        // line height.
        Row(
            Modifier
                .fillMaxWidth()
                .height(25.dp)
                .defaultMinSize(1.dp, 1.dp)
                .clickable(onClick = function),
            Arrangement.Start,
            Alignment.Top
        ) {
            // The tint uses onSurface, the same color as the title, so the arrow follows the
            // theme.
            Image(
                painter = painterResource(R.drawable.arrow_go_back),
                contentDescription = stringResource(R.string.general_go_back),
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight(500),
                fontFamily = ceweHead,
                lineHeight = 25.sp,
            )
        }
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 16.dp),
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outline
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // state.value is read during composition, so the finder always receives the latest
            // collected value as its second positional argument.
            LocationFinderComposable(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background), state.value
            )
        }
    }
}
