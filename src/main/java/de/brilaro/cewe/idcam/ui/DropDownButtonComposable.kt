/*
 * Draws a drop-down trigger: a rounded, transparent outlined button showing a text label followed
 * by a down-arrow image. Styling comes from MaterialTheme: the border uses the tertiary color and
 * the label uses the secondary color. A preview renders the button with sample text.
 */
package de.brilaro.cewe.idcam.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * onClick defaults to a no-op, so the button still responds to taps but does nothing unless the
 * caller passes a handler.
 */
@Composable
fun DropDownButtonComposable(modifier: Modifier = Modifier, text: String, onClick: () -> Unit = {}) {
    // Transparent container and content
    val transparentColors = ButtonDefaults.outlinedButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Transparent
    )
    // This 1dp tertiary border is the only visible outline, because both the container and content
    // colors are transparent.
    val borderStroke = BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary)
    // Vertical padding is zero, so the button's height comes from the label's 38sp line height and
    // the arrow rather than from extra inset.
    val contentPadding = PaddingValues(
        start = 8.dp,
        end = 8.dp,
        top = 0.dp,
        bottom = 0.dp
    )
    // The 10dp corner radius is shared by the border and the button's clickable shape.
    val roundShape = RoundedCornerShape(10.dp)
    // defaultMinSize of 1dp by 1dp lowers Material's default minimum button size, so the button
    // can shrink to fit its label and arrow.
    return OutlinedButton(
        // used for outer border
        border = borderStroke,
        shape = roundShape,
        colors = transparentColors,
        contentPadding = contentPadding,
        onClick = onClick,
        modifier = modifier
            .background(Color.Transparent)
            .defaultMinSize(
                minWidth = 1.dp,
                minHeight = 1.dp
            ),
    ) {
        // The caller's modifier is applied to the button only, not to the text and arrow.
        Text(
            modifier = Modifier.padding(horizontal = 3.dp),
            text = text,
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 38.sp,
        )
        // ContentScale.None draws the arrow drawable at its intrinsic size without scaling; it
        // sits after the label inside the button's row.
        Image(painter = painterResource(id = R.drawable.down), contentDescription = "Arrow", modifier = Modifier.padding(horizontal = 3.dp), contentScale = ContentScale.None )
    }
}
@Preview
@Composable
fun DropDownButtonComposablePreview() {
    // The preview relies on the default modifier and the no-op click handler.
    DropDownButtonComposable(text = "Drop Down Button" )
}
