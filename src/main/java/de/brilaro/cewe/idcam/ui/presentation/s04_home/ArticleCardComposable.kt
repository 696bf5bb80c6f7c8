/*
 * Renders a fixed-size clickable card for one UiArticle on the home screen: the article's photo in
 * the upper area, an optional drawable badge overlapping the photo's lower-right corner, and the
 * title plus optional subtitle in the lower-left. All data comes from the passed article:
 * photoDetails.content is converted with asImageBitmap for the photo, and productDetails.product
 * supplies the texts. Layout is done by stacking two independently aligned children in one Box
 * instead of a Column, so the photo and text blocks are positioned by alignment alone.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * The onClick parameter defaults to a no-op, and a null iconRes leaves out the badge entirely.
 */
@Composable
fun ArticleCardComposable(
    product: UiArticle,
    onClick: () -> Unit = {},
    @DrawableRes iconRes: Int? = null,
) {
    // The card is a fixed 170 by 170 dp square, and the shadow uses the same 8dp rounded shape so
    // its outline follows the card's corners.
    Card(
        onClick = onClick,
        modifier = Modifier
            .width(170.dp)
            .height(170.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(8.dp)
            )
    ){
        // The layout depends on fixed sizes. With the default font scale, the 20sp title line, the
        // 22sp subtitle line and the 16dp bottom padding take about 58dp. That fits the 60dp left
        // below the 110dp photo area.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The product parameter is non-nullable, so this block always runs, and let only
            // rebinds the name.
            product.let { product ->
                Box(
                    modifier = Modifier
                        .height(110.dp)
                        .padding(top = 12.dp, bottom = 6.dp)
                        .align(Alignment.TopCenter),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The 110dp box minus 12dp top and 6dp bottom padding leaves 92dp of image
                    // height. ContentScale.Fit keeps the aspect ratio, so the width follows from
                    // the photo.
                    Image(
                        bitmap = product.photoDetails.content.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxHeight(),
                        contentScale = ContentScale.Fit
                    )

                    // Optional badge icon, shifted past the bottom-end corner of the photo
                    iconRes?.let { iconRes ->
                        Image(
                            painter = painterResource(iconRes),
                            contentDescription = null,
                            modifier = Modifier
                                .height(60.dp)
                                .align(Alignment.BottomEnd)
                                .offset(
                                    x = 34.dp,
                                    y = 20.dp
                                ),
                            contentScale = ContentScale.Crop
                        )
                    }
                }



                // The text block is anchored at bottom-start with a 16dp inset, so it grows upward
                // from the card's lower edge.
                Column(modifier = Modifier
                    .padding(
                        start = 16.dp,
                        bottom = 16.dp
                    )
                    .align(Alignment.BottomStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is held to one 20sp line with an ellipsis, which keeps the text
                    // block's height predictable.
                    Text(
                        text = product.productDetails.product.title,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 20.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // An empty subtitle is omitted, so the title alone sits 16dp above the bottom
                    // edge.
                    if (product.productDetails.product.subTitle.isNotEmpty()) {
                        Text(
                            text = product.productDetails.product.subTitle,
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
}
