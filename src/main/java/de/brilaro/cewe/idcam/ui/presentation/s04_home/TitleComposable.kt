/*
 * Draws the home screen header: a full-width box painted in the theme background, an illustration
 * across its top, and the localized welcome title over it. Box stacks its children in declaration
 * order, so the text, declared after the image, is drawn on top of it. All content comes from
 * resources and the theme.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Takes no arguments, so callers set neither text nor size; the width comes from the parent's
 * constraints through fillMaxWidth.
 */
@Composable
fun TitleComposable(

) {
    // The box's height follows its taller child; the title is fixed at 260dp wide, so longer
    // translations wrap onto more 30sp lines and can grow past the image.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(color = MaterialTheme.colorScheme.background)
    ) {
        // Background illustration
        Image(
            painter = painterResource(R.drawable.beige),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .padding(0.dp),
            contentScale = ContentScale.FillBounds,
        )

        // Title
        Text(
            text = stringResource(R.string.home_welcome),
            modifier = Modifier
                .padding(start = 16.dp, top = 28.dp, end = 16.dp)
                .width(260.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 24.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 30.sp,
        )
    }
}
