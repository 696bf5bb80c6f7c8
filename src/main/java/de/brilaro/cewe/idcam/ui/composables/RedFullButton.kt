/*
 * Draws a full-width, 50 dp high primary-coloured button whose label fades to 30% opacity when
 * disabled, and throttles taps with a debounce instead of disabling the Material button. A
 * remembered flag marks the debounce window. The remembered click handler checks enabled and that
 * flag, sets the flag, runs onClick on the main dispatcher, waits debounceTime and then clears the
 * flag. Two parameterless composables render an enabled and a disabled instance.
 */
package de.brilaro.cewe.idcam.ui.composables

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RedFullButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    debounceTime: Long = 1000L  // Debounce time in milliseconds
) {
    // Set the alpha.


    val alpha = if (enabled) 1f else 0.3f

    // Logs the enabled value on every recomposition of the button.
    Log.d("CheckConsentInButton", "${enabled}")
    // Primary container colour; the label sets its own colour, so the transparent content colour
    // does not show on the text.
    var isClickable = ButtonDefaults.outlinedButtonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = Color.Transparent
    )

    // Set the padding.
    val padding = PaddingValues(10.dp)

    // Set the shape.
    val shape = RoundedCornerShape(4.dp)

    // Set the modifier.
    val buttonModifier = modifier
        .background(Color.Transparent)
        .fillMaxWidth()
        .height(50.dp)

    // True from a click until debounceTime has passed; taps in between are dropped.
    val isDebouncing = remember { mutableStateOf(false) }

    // Remember the click handler; clicks only go through while enabled
    val clickHandler = remember(enabled, onClick, debounceTime) {
        {
            // enabled is not passed to Button, so the Material button accepts every tap, and this
            // check is what drops it when disabled or while an earlier tap is still inside its
            // debounce window.
            if (enabled && !isDebouncing.value) {
                isDebouncing.value = true
                // onClick runs first and the delay starts after it returns; with the default 1000
                // ms, a tap at 0 ms blocks further taps until about 1000 ms after onClick
                // finishes.
                CoroutineScope(Dispatchers.Main).launch {
                    onClick()
                    delay(debounceTime) // Debounce the click event
                    isDebouncing.value = false
                }
            }
        }
    }

    // Set the button.
    Button(
        onClick = clickHandler,
        modifier = buttonModifier,
        shape = shape,
        colors = isClickable,
        contentPadding = padding

    ) {
        // Set the text.
        Text(
            text = text,
            modifier = Modifier.alpha(alpha),
            color = MaterialTheme.colorScheme.background,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 23.sp,
        )

    }
}

@Composable
fun RedFullButtonPreviewEnabled() {
    RedFullButton(text = "Enabled", enabled = true)
}

@Composable
fun RedFullButtonPreviewDisabled() {
    RedFullButton(text = "Disabled", enabled = false)
}
