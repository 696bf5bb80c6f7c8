/*
 * Shows one product as a clickable square card, with its SVG icon at the top and its title and
 * optional subtitle at the bottom. A preview lays several test products out in a horizontally
 * scrolling row. Coil loads each icon with the app's Authorization header and caches it under the
 * icon URL.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.ui.models.UiProduct
import de.brilaro.cewe.idcam.ui.presentation.testMultipleUiProducts
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The preview spaces the cards 12dp apart with 16dp side padding, using shared test data. Each
 * card keeps the default click that does nothing.
 */
@Preview(showBackground = true)
@Composable
fun TestProductCardComposable() {
    val products = testMultipleUiProducts

    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(products) {
            product -> ProductCardComposable(product = product)
        }
    }
}

/**
 * The card is a fixed 170 by 170dp square, so long titles are cut rather than enlarging the card.
 * onClick defaults to an empty lambda.
 */
@Composable
fun ProductCardComposable(
    onClick: () -> Unit = {},
    product: UiProduct
) {
    // The context is read here because ImageRequest.Builder needs one, and CompositionLocals can
    // only be read inside a composable.
    val context = LocalContext.current

    Card(
        onClick = onClick,
        modifier = Modifier
            .width(170.dp)
            .height(170.dp)
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(8.dp))
    ) {

        // The Box stacks the icon and the texts in the same area. At font scale 1, the bottom
        // texts take 16 + 20 + 22 = 58dp, ending 112dp from the top, just below the 110dp icon
        // area. Larger font scales can make them overlap.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Both caches are keyed by the icon URL, so cards sharing a URL reuse one decoded
            // image. Size.ORIGINAL decodes the SVG at its intrinsic size instead of the view size.
            // The request is rebuilt on each recomposition.
            val request = ImageRequest.Builder(context)
                .data(product.iconUrl)
                .decoderFactory(SvgDecoder.Factory())
                .addHeader("Authorization", IdCamApp.appModule.authHeader) // global holen
                .size(Size.ORIGINAL)
                .memoryCacheKey(product.iconUrl)
                .diskCacheKey(product.iconUrl)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build()

            // ---------- top: icon ----------
            Box(
                Modifier
                    .height(110.dp)
                    .padding(top = 12.dp, bottom = 6.dp)
                    .align(Alignment.TopCenter)
            ) {
                // Fit keeps the icon's aspect ratio inside the padded height. A null
                // contentDescription leaves the image out of accessibility services.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 10.dp),
                    contentScale = ContentScale.Fit
                )
            }

            // ---------- bottom: texts ----------
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, bottom = 16.dp)
                    .align(Alignment.BottomStart)
            ) {
                // The title is limited to one line and ends with an ellipsis when too long.
                Text(
                    text = product.title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // An empty subtitle is not drawn, so the title sits at the bottom padding. A
                // subtitle has no line limit and can grow the column upward.
                if (product.subTitle.isNotEmpty()) {
                    Text(
                        text = product.subTitle,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 22.sp
                    )
                }
            }
        }
    }
}
