/*
 * Two thin wrappers around Material3 Text that fix font family, size, weight, line height and
 * colour, so headlines and body text match across screens. Callers set only the modifier and
 * alignment.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * A headline in the style of the page titles: ceweHead, 18sp Medium, onSurface.
 */
@Composable
fun TextCeweHead(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    // The colour comes from the theme at composition, so it follows light and dark mode. A null
    // textAlign leaves Text's default alignment.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 18.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = ceweHead,
        lineHeight = 25.sp,
        textAlign = textAlign,
    )
}

/**
 * Body text: ceweText, 14sp Normal, onSurface.
 */
@Composable
fun TextCeweBody(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null
) {
    // An 18sp line height over 14sp text gives about 4sp of extra space per line.
    Text(
        text = text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 14.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Normal,
        fontFamily = ceweText,
        lineHeight = 18.sp,
        textAlign = textAlign,
    )
}
