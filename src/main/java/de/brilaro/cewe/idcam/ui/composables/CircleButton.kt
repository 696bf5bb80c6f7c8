/*
 * Draws a 74dp round button: an outline ring around a filled disc, both in the theme's primary
 * colour when enabled and in half-transparent gray when not. With limitClicks on, a click runs
 * onClick and then locks further clicks until a main-looper Handler sets clickableState back to
 * true after delayMillis. That remembered flag feeds both the click guard and the Button's enabled
 * argument.
 */
package de.brilaro.cewe.idcam.ui.composables

import android.os.Looper
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun CircleButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    delayMillis: Long = 500L,
    limitClicks : Boolean = false,
    text: String = "",
    onClick: () -> Unit = {},
) {
    // Remembered across recompositions and starts true. Each write recomposes the button, which
    // recomputes isClickable.
    var clickableState by remember { mutableStateOf(true) }

    val buttonColors = ButtonDefaults.outlinedButtonColors(
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
    )
    // The border and the inner disc take their colour from enabled alone, so the cooldown leaves
    // them unchanged.
    val borderStroke = BorderStroke(
        width = 2.dp,
        color = if (enabled) MaterialTheme.colorScheme.primary else Color.Gray.copy(alpha = 0.5f), // Ändere die Randfarbe je nach enabled
    )
    val contentPadding = PaddingValues(4.dp)
    // The huge radius is clamped by the shape to half the side, giving a full circle because width
    // equals height.
    val shape = RoundedCornerShape(9999.dp)
    val size = modifier.size(74.dp)
    // The button is inactive when enabled is false, and also while limitClicks is on and the
    // cooldown is running.
    val isClickable = if (limitClicks) enabled && clickableState else enabled

    Button(
        onClick = {
            if(limitClicks) {
                // Rejects a second click that arrives before recomposition has disabled the
                // Button.
                if (clickableState) {
                    onClick()
                    // With the default 500ms, a tap at 0ms runs onClick, a tap at 300ms is
                    // ignored, and taps are accepted again from 500ms.
                    clickableState = false

                    // Verwende Handler und Looper, um nach delayMillis wieder auf true zu setzen
                    val mainLooper = android.os.Handler(Looper.getMainLooper())
                    // The Handler is on the main looper, so the flag is reset on the UI thread.
                    mainLooper.postDelayed({
                        clickableState = true
                    }, delayMillis)
                }
           } else {
                onClick()
           }

        },
        modifier = size,
        enabled = isClickable,
        shape = shape,
        colors = buttonColors,
        border = borderStroke,
        contentPadding = contentPadding
    ) {
        // The 4dp content padding leaves a gap between the border ring and this disc.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = if (enabled) MaterialTheme.colorScheme.primary else Color.Gray.copy(alpha = 0.5f),
                    CircleShape
                )
                .clip(RoundedCornerShape(9999.dp)),
        )
    }
}
