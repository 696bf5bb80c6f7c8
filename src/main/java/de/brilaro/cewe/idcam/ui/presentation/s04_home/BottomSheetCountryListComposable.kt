/*
 * Shows a modal bottom sheet that lists countries as outlined buttons, each with a flag image and
 * a title. BottomSheet hosts the sheet and passes the list and both callbacks down through
 * CountryList to CountrySelectButton. Tapping a button calls onDismiss first and then onClick with
 * that country. Flags are loaded by Coil as SVGs with an Authorization header and cached in memory
 * and on disk under their URL. The only state held here is the remembered sheet state.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.models.UiCountry
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun BottomSheet(
    countries: List<UiCountry>,
    onDismiss: () -> Unit,
    onClick: (UiCountry) -> Unit
) {
    // Remembered so the sheet keeps its position across recompositions; created with default
    // settings, so skipping the partially expanded state is not requested.
    val sheetState = rememberModalBottomSheetState()

    // Swiping the sheet away or tapping the scrim only calls onDismiss, never onClick. The empty
    // dragHandle lambda draws no handle at the top.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = {},
    ) {
        CountryList(
            countries,
            onDismiss,
            onClick,
        )
    }
}

@Composable
private fun CountryList(
    countries: List<UiCountry>,
    onDismiss: () -> Unit,
    onClick: (UiCountry) -> Unit
) {
    // fillMaxSize lets the column take the full sheet height, and the background repeats the sheet
    // colour so no other colour shows behind the list.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    ) {
        // A lineHeight of 50.sp against an 18.sp font adds vertical space around the title without
        // extra padding.
        Text(
            text = stringResource(R.string.home_countrySheet_title),
            modifier = Modifier.padding(start = 16.dp, top = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 50.sp,
        )
        Text(
            text = stringResource(R.string.home_countrySheet_description),
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, bottom = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 22.sp,
        )
        // Only visible rows are composed. An empty list shows just the title and description. Each
        // row's 4dp vertical padding leaves 8dp between neighbouring buttons.
        LazyColumn {
            items(countries) { country ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                ) {
                    CountrySelectButton(country, onDismiss, onClick)
                }
            }
        }
    }
}

/**
 * A single selectable country entry, reused by CountryList and visible outside this file.
 */
@Composable
internal fun CountrySelectButton(
    country: UiCountry,
    onDismiss: () -> Unit,
    onClick: (UiCountry) -> Unit
) {

    // Read from the composition because ImageRequest.Builder needs an Android Context.
    val context = LocalContext.current

    // Clicking requests the close before running the selection handler, and both run in the same
    // click. Container and content colours are transparent, so only the tertiary border outlines
    // the button, and the Text sets its own colour.
    OutlinedButton(
        onClick = {
            onDismiss()
            onClick(country)
        },
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary),
        contentPadding = PaddingValues(8.dp)
    ) {

        // The Row keeps its default top alignment, so the title is centred on its own through
        // align.
        Row {
            // Size.ORIGINAL decodes the SVG at its own size, and ContentScale.Fit then scales it
            // into the 48dp width. Because both cache keys are the bare iconUrl, a cached flag is
            // found whatever auth header value is current.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(country.iconUrl)
                    .decoderFactory(SvgDecoder.Factory())
                    .addHeader("Authorization", IdCamApp.appModule.authHeader)
                    .size(Size.ORIGINAL)
                    .memoryCacheKey(country.iconUrl)
                    .diskCacheKey(country.iconUrl)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build(),
                contentDescription = "flag",
                modifier = Modifier
                    .padding(horizontal = 3.dp)
                    .width(48.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Fit,
            )

            // weight(1f) gives the title all width left after the 48dp flag and 18dp of padding,
            // so long names wrap instead of pushing the row wider.
            Text(
                text = country.title,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 23.sp,
            )
        }
    }
}
