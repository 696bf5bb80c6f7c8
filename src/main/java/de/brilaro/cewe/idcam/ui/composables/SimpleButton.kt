/*
 * Renders a borderless text link followed by a right-arrow icon, both tinted with one colour that
 * switches to the theme outline colour at 70% opacity when disabled. The Material button
 * underneath has transparent colours, no padding and a 1 dp minimum size, so it shrinks to fit the
 * text and icon. Only fontSize and fontWeight are read from the style parameter. Two parameterless
 * composables render an enabled and a disabled instance.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun SimpleButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
    color: Color = MaterialTheme.colorScheme.secondary,
    style: TextStyle = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = ceweHead,
        lineHeight = 23.sp
    ),
    imageSize: Int = 20,

    enabled: Boolean = true

) {
    // Set the alpha.
    val alpha = if (enabled) 1f else 0.7f

    // Set the color.

    val buttonColor = if (enabled){
        color
    }else{
        // The disabled state ignores the caller's colour; together with alpha 0.7 this tints both
        // the text and the arrow.
        MaterialTheme.colorScheme.outline
    }



    // Both colours are transparent, so only the explicitly coloured text and the tinted arrow are
    // visible; enabled is passed to Button, so Material itself blocks clicks when disabled.
    var isClickable = ButtonDefaults.outlinedButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Transparent
    )

    // Set the padding.
    val padding = PaddingValues(0.dp)

    // Set the modifier.
    val buttonModifier = modifier
        .clip(RoundedCornerShape(16.dp))
        .background(Color.Transparent)

    // Set the button.
    Button(
        onClick = onClick,
        modifier = buttonModifier
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        enabled = enabled,
        colors = isClickable,
        contentPadding = padding
    ) {
        // Set the text.
        Text(
            text = text,
            color = buttonColor.copy(alpha =alpha),
            fontSize = style.fontSize,
            fontWeight = style.fontWeight,
            fontFamily = ceweHead,

            )
        // Set the image.
        Image(
            painter = painterResource(id = R.drawable.right),
            contentDescription = "Arrow",
            modifier = Modifier
                .size(imageSize.dp),
            contentScale = ContentScale.FillBounds,
            colorFilter = ColorFilter.tint(buttonColor.copy(alpha=alpha))


        )
    }
}

@Composable
fun SimpleButtonPreviewEnabled() {
    // Uses the default secondary colour and a no-op onClick.
    SimpleButton(text = "Enabled", enabled = true)
}

@Composable
fun SimpleButtonPreviewDisabled() {
    // Shows the outline colour at 70% opacity; the no-op onClick is never invoked because the
    // button is disabled.
    SimpleButton(text = "Disabled", enabled = false)
}
