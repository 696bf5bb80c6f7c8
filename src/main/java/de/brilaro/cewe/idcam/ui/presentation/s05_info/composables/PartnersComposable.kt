/*
 * Draws an info screen with a back row showing the title, a divider and, when an image URL is
 * given, a description text followed by a remote image loaded with Coil. The caller supplies
 * behaviour through two callbacks: onBack fires when the back row is tapped, and onClick fires
 * when the image, or the error image that replaces it, is tapped. The image request sends an
 * Authorization header taken from the app module and uses memory and disk caching. With a null
 * URL, only the back row and the divider are drawn.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * onBack defaults to an empty lambda, but the back row is made clickable either way. imageUrl
 * alone decides whether the lower content appears.
 */
@Composable
fun PartnersComposable(
    title:String,
    onBack: () -> Unit = {},
    imageUrl: String?,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
            .padding(top = 26.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
            // The whole full-width row is the tap target for onBack, not only the arrow, so a tap
            // on the title also goes back.
            Row (
                modifier = Modifier
                    .fillMaxWidth()
                    .height(25.dp)
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                    .clickable(onClick = onBack),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Tinting with onSurface makes the arrow drawable follow the theme's text colour
                // in both light and dark schemes.
                Image(
                    painter = painterResource(id = R.drawable.arrow_go_back),
                    contentDescription = stringResource(R.string.general_go_back),
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight= FontWeight.Medium,
                    fontFamily=ceweHead,
                    lineHeight = 25.sp,
                )
            }
            // The divider has 16dp above it and 24dp below it, which separates the header from the
            // content.
            HorizontalDivider(
                modifier = Modifier.padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 24.dp),
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outline
            )
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When imageUrl is null, the description text is skipped as well as the image, and the
            // inner column stays empty.
            if (imageUrl != null) {
                // The context is read here, in composable scope, because the remember lambda below
                // is not composable and cannot read LocalContext itself.
                val context = LocalContext.current

                // The value starts as "Loading" and is moved to "Success" or "Failed" by the
                // AsyncImage callbacks. remember keeps it across recompositions.
                var imageState by remember {
                    mutableStateOf("Loading")
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.info_partners_description),
                        modifier = Modifier,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight= FontWeight.Normal,
                        fontFamily=ceweHead,
                        lineHeight = 23.sp,
                    )
                    // remember has no keys, so the request is built on first composition and
                    // reused afterwards. The URL and header captured then stay in the request.
                    val imageRequest = remember {
                        ImageRequest.Builder(context)
                            .data(imageUrl)
                            .addHeader("Authorization", IdCamApp.appModule.authHeader)
                            .size(Size.ORIGINAL)
                            .diskCachePolicy(CachePolicy.ENABLED)
                            .memoryCachePolicy(CachePolicy.ENABLED)
                            .build()
                    }
                    // painterResource can only be called in composable scope, so the error
                    // drawable is resolved here and passed to AsyncImage.
                    val errorImage = painterResource(id = R.drawable.img_error)
                    // clickable comes after the padding modifiers, so only the inset image area
                    // responds to taps. FillWidth scales the image to the available width while
                    // keeping its aspect ratio.
                    AsyncImage(
                        model = imageRequest,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .padding(horizontal = 20.dp)
                            .align(alignment = Alignment.CenterHorizontally)
                            .clickable(onClick = onClick),
                        error = errorImage,
                        onSuccess = { imageState = "Success" },
                        onError = { imageState = "Failed" },
                        contentScale = ContentScale.FillWidth
                    )
                }
            }
        }
    }
}
