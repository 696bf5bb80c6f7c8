/*
 * Draws an outlined, see-through button for one country, showing its flag, its localized name, a
 * fixed selection label and a right arrow in one row. Tapping anywhere on the button calls the
 * supplied onClick. The preview below renders it for one fixed country.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
 * The country supplies two resources: countryImgRes for the flag and countryNameResId for the
 * name. onClick defaults to an empty lambda, so a button built without one reacts to taps but does
 * nothing. The caller's modifier comes first in the chain, ahead of the background and
 * minimum-size settings.
 */
@Composable
fun DropDownCountryButtonComposable(
    modifier: Modifier = Modifier,
    country: CountryLocation,
    onClick: () -> Unit = {}
) {
    // The 1dp minimum size replaces Material's larger default, so the button can shrink to its
    // content plus 8dp padding. The container and content colors are transparent, but both Texts
    // set their own colors and the Images are not tinted, so the content stays visible.
    OutlinedButton(
        onClick = onClick,

        //Shape of the button is rounded corners
        shape = RoundedCornerShape(4.dp),

        //Border color
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary),

        contentPadding = PaddingValues(8.dp),
        modifier = modifier
            .background(Color.Transparent)
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),

        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
        )
    ) {
        // Only the name has weight(1f), so the flag, label and arrow are measured first. The name
        // then fills the leftover width, which pushes the label and arrow to the right edge. The
        // label's 38sp line height makes its box taller than the name's 23sp one, and
        // CenterVertically keeps the children level with each other.
        Row(
            modifier = Modifier.padding(horizontal = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Flag logo
            Image(
                modifier = Modifier
                    .width(32.dp)
                    .clip(RoundedCornerShape(4.dp)),
                painter = painterResource(country.countryImgRes),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )

            //Country name
            Text(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .weight(1f),
                text = stringResource(country.countryNameResId),

                color = MaterialTheme.colorScheme.onSurface,

                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 23.sp
            )

            //Button Text
            Text(
                text = stringResource(R.string.countrySelection_selection_button),
                color = MaterialTheme.colorScheme.secondary,

                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,

                fontFamily = ceweHead,
                lineHeight = 38.sp,
            )

            //Right arrow
            Image(
                modifier = Modifier
                    .padding(horizontal = 3.dp)
                    .size(20.dp),
                painter = painterResource(R.drawable.right),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
        }
    }

}

/**
 * The preview passes only a country. The default modifier and onClick apply, so taps in the
 * preview have no effect.
 */
@ComponentPreviewWithEverything
@Composable
fun DropDownCountryButtonComposablePreview() {
    // GERMANY is used just to give the preview a flag and a name to draw.
    DropDownCountryButtonComposable(
        country = CountryLocation.GERMANY
    )

}
