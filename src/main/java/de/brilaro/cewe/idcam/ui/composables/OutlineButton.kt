/*
 * Draws a full-width, 50 dp outlined button with an optional tinted icon and styled text, and
 * guards its click handler with a time-based lockout. A click clears a remembered flag, runs
 * onClick, and then a coroutine sets the flag back after debounceTime. While the flag is off,
 * further clicks are ignored and the label is drawn faded.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.theme.ceweHead

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OutLineButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
    color: Color = MaterialTheme.colorScheme.primary,
    @DrawableRes iconRes: Int? = null,
    enabled: Boolean = true,
    debounceTime: Long = 1000L
) {
    // Click blocking lives in this remembered flag; it is reset to enabled whenever enabled changes.
    var isButtonEnabled by remember(enabled) { mutableStateOf(enabled) }
    // The alpha is applied only to the Text, so the icon and border keep full opacity. For
    // example, with the flag false the label is drawn at 0.3 alpha.
    val transparency = if (isButtonEnabled) 1.0f else 0.3f
    // OutlinedButton itself is not given an enabled value, so it always receives taps. The lockout
    // depends entirely on the isButtonEnabled check inside the handler.
    OutlinedButton(
        onClick = {
            if (isButtonEnabled) {
                // Disable Button itself:
                isButtonEnabled = false
                // disable long running or multiple clicks by disabling the button for a very short time:
                onClick()
                // The flag is restored on the main dispatcher after debounceTime. With the default
                // of 1000 ms, a click at 0 ms runs onClick, a second click at 400 ms is dropped,
                // and clicks are accepted again from 1000 ms onward.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(debounceTime)
                    isButtonEnabled = true
                }
            }
        },
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = Color.Transparent,
        ),
        border = BorderStroke(
            width = 1.dp, color = color
        ),
        contentPadding = PaddingValues(10.dp),
        shape = RoundedCornerShape(4.dp),
        modifier = modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .height(50.dp)
    ) {
        // The icon is drawn only when iconRes is non-null. It is an 18 dp square tinted with the
        // theme's secondary colour and sits 8 dp before the text.
        iconRes?.let { resId ->
            Image(
                painter = painterResource(id = resId),
                contentDescription = "state_info_icon",
                modifier = Modifier
                    .padding(end = 8.dp) // Make some space between state_info_icon and text
                    .height(18.dp)
                    .width(18.dp),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
            )
        }
        // The label uses the caller's color, the same value as the border, so the two always
        // match.
        Text(
            text = text,
            modifier = Modifier.alpha(transparency),
            color = color,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 23.sp
        )
    }
}

@Preview
@Composable
fun RedOutLineButtonPreview() {
    // Only text is set here, so the preview shows the defaults: primary colour, no icon, enabled,
    // and a 1000 ms lockout.
    OutLineButton(text = "RedOutLineButton")
}
