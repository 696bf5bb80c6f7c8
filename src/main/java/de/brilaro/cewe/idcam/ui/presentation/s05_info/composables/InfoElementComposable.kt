/*
 * Draws one tappable info row: a Button whose content is a Row holding an optional leading hint
 * icon, a text label and a trailing arrow icon pushed to the far end. The caller supplies the
 * label, the click action and the outer modifier. The button adds a white background and zero
 * content padding. A preview renders it with only a label.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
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
 * onClick defaults to a no-op, so the row stays enabled, but a tap does nothing.
 */
@Composable
fun InfoElementComposable(
    modifier: Modifier = Modifier,
    leadingIcon: Int? = null,
    text: String,
    onClick: () -> Unit = {}
) {
    // Transparent container and content colors let the white background from the modifier show
    // through. The Text and both Images set their own colors, so the transparent content color
    // does not hide them.
    Button(
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
        ),
        onClick = onClick,
        contentPadding = PaddingValues(0.dp),
        modifier = modifier
            .background(Color.White)
            .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
    ) {
        // SpaceBetween has no visible effect here because the weighted Spacer takes all the
        // leftover width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Any non-null leadingIcon shows the hints icon
            if (leadingIcon != null) {
                Image(
                    painter = painterResource(id = R.drawable.icon_hints),
                    contentDescription = null,
                    modifier = Modifier
                        .width(28.dp),
                    colorFilter = ColorFilter.tint(Color.Black)
                )
                // This 12dp gap separates the 28dp-wide icon from the label. Both are skipped
                // together when leadingIcon is null, so the label then starts at the left edge.
                Spacer(Modifier.width(12.dp))
            }
            Text(
                text,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp, fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 23.sp
            )
            // Weight 1f takes all remaining width, so the arrow sits at the right edge whatever
            // the label length. For example, a 360dp row with a 200dp label, no icon and the 20dp
            // arrow gives this spacer 140dp.
            Spacer(Modifier.weight(1f))
            // The arrow is tinted onSurface like the label, while the leading icon is fixed black.
            Image(
                painter = painterResource(id = R.drawable.right),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun InfoElementComposablePreview() {
    // Without leadingIcon, the preview shows only the label and the arrow.
    InfoElementComposable(text = "InfoElementComposable")
}
