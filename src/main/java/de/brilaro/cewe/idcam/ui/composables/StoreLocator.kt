/*
 * Draws a full-width row with a square picture on the left and, beside it, a column holding a
 * title line and a description line, both read from string resources. The composable takes only an
 * optional modifier. The preview function calls it with the default modifier.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun StoreLocator(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so any size or padding it sets wraps the
    // full-width fill and theme background added here.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
        ) {
            // The image is fixed at 92 by 92 dp, and Crop scales the drawable to cover that square
            // and trims the overflow, so pictures of any aspect ratio keep the same footprint; the
            // null content description makes accessibility services skip it.
            Image(
                painter = painterResource(id = R.drawable.store_locator_overview_test),
                contentDescription = null,
                modifier = Modifier
                    .width(92.dp)
                    .height(92.dp),
                contentScale = ContentScale.Crop
            )
            // The 12 dp horizontal padding separates the text from the image, and the
            // description's fillMaxWidth lets this column take the row width left after the 92 dp
            // image.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = 12.dp)
            ) {
                // A 34 sp line height on 16 sp text leaves extra vertical space around the
                // underlined title, above the description.
                Text(
                    text = stringResource(id = R.string.articleDetails_storeFinder_title),
                    modifier = Modifier,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    textDecoration = TextDecoration.Underline,
                    lineHeight = 34.sp
                )
                Text(
                    text = stringResource(id = R.string.articleDetails_storeFinder_description),
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweText,
                    lineHeight = 18.sp
                )

            }
        }
    }
}

/**
 * The preview renders with the default Modifier, so it shows the layout with no outer padding or
 * size limits.
 */
@Preview
@Composable
fun StoreLocatorPreview() {
    StoreLocator()
}
