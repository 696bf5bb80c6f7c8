/*
 * Renders one product note as a fixed-height card with a bold title, a body text and, at the
 * bottom, a horizontal row of images loaded over the network. Coil fetches each image with an
 * Authorization header from the app module and decodes it through the SVG decoder. It caches each
 * image in memory and on disk under its own data value.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote
import de.brilaro.cewe.idcam.ui.presentation.testUiProductNote3
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Feeds the fixed sample note testUiProductNote3 into the card, so it renders without loaded data.
 */
@Composable
fun TestInfoTileCompsable() {
    InfoTileComposable(testUiProductNote3)
}

@Composable
fun InfoTileComposable(tile: UiProductNote) {

    // Read once per composition and passed to every image request built below.
    val id = LocalContext.current
    // Height is fixed at 360dp, so the card never grows with its text. Padding comes before the
    // shadow, so the shadow and surface sit inside the 16dp margin.
    Card(
        Modifier
            .fillMaxWidth()
            .height(360.dp)
            .padding(16.dp)
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(8.dp)
            )
    ) {
        // The column fills the card, so the weighted spacer below has the card's free height to
        // take.
        Column(
            Modifier
                .fillMaxSize()
                .background(
                    MaterialTheme.colorScheme
                        .background
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp),
                text = tile.title,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = ceweHead,
                lineHeight = 30.sp
            )

            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 12.dp, end = 40.dp),
                text = tile.content,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,

                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                lineHeight = 20.sp,
                fontFamily = ceweHead
            )

            // Weight 1 takes all height left over by the two texts and the image box. This keeps
            // the titles at the top and the images pinned to the card's bottom.
            Spacer(modifier = Modifier.weight(1F))

            Box(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 20.dp),
            ) {

                // Items are centered when they fit. When the images together are wider than the
                // card, the row scrolls instead.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom

                ) {
                    // There is one item per entry in tile.images, and an empty list leaves an
                    // empty row that still takes 120dp. Each request asks for Size.ORIGINAL, then
                    // FillHeight scales the image to the row height. Memory and disk cache keys
                    // equal the data value, so the same value shown in another tile is read from
                    // cache.
                    items(count = tile.images.size) { index ->

                        AsyncImage(
                            model = ImageRequest
                                .Builder(id)
                                .data(tile.images[index])
                                .decoderFactory(SvgDecoder.Factory())
                                .addHeader("Authorization", IdCamApp.appModule.authHeader)
                                .size(Size.ORIGINAL)
                                .memoryCacheKey(tile.images[index])
                                .diskCacheKey(tile.images[index])
                                .diskCachePolicy(CachePolicy.ENABLED)
                                .memoryCachePolicy(CachePolicy.ENABLED)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier

                                .padding(horizontal = 20.dp)
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.FillHeight
                        )

                    }
                }
            }
        }
    }


}
