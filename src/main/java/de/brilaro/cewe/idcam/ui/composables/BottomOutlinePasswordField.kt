/*
 * A password input with an underline instead of a box, built on BasicTextField. The caller owns
 * the text through value and onValueChange, and the field keeps only one piece of local state:
 * whether the password is shown. A decoration box places the placeholder and the typed text in a
 * stretching area, followed by an optional warning icon and a show or hide toggle. The isError
 * flag changes three things together: the background colour, the warning icon and the style of the
 * underline.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * Creates a password input field with a bottom border styling.
 *
 * @param modifier Modifier to be applied to the field
 * @param placeholder Text shown when the field is empty
 * @param value Current value of the input
 * @param onValueChange Callback when the value changes
 * @param isError Whether to show error state styling (default: false)
 */
@Composable
fun BottomOutlinePasswordField (modifier: Modifier = Modifier, placeholder: String, value: String, onValueChange: (String) -> Unit, isError: Boolean = false) {
    // Kept with remember rather than rememberSaveable, so the password returns to hidden when the
    // composable leaves composition or the activity is recreated.
    var isPwVisible by remember { mutableStateOf(false) }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // These font, size and line-height values match the placeholder Text below, so the
        // placeholder and the typed text line up at the same baseline.
        val textStyle = TextStyle(
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
            fontFamily = ceweText,
            lineHeight = 18.sp,
        )
        // This is recomputed on every recomposition. When hidden, each character is drawn as a
        // bullet, but the real characters still reach onValueChange because the transformation
        // only affects display.
        val passwordVisualTransformation = if (isPwVisible) VisualTransformation.None else PasswordVisualTransformation()
        val passwordKeyboardActions = KeyboardActions(onGo = { })
        // The keyboard type is Password, so the keyboard does not learn the input; on-screen
        // masking comes from the visual transformation. Autocorrect is off.
        val passwordKeyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Password, imeAction = ImeAction.Go)

        // Borderless text field; the decoration adds placeholder, warning icon and visibility toggle
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(26.dp),
            enabled = true,
            readOnly = false,
            textStyle = textStyle,
            keyboardOptions = passwordKeyboardOptions,
            keyboardActions = passwordKeyboardActions,
            singleLine = true,
            maxLines = 1,
            minLines = 1,
            visualTransformation = passwordVisualTransformation,
            decorationBox = { input ->
                val backgroundColor = if (isError) {
                    // In the error state the whole field row gets the onPrimary colour as a
                    // highlight behind the text and icons.
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    Color.Transparent
                }
                Row(modifier = Modifier.fillMaxSize().background(backgroundColor).padding(horizontal = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    // The weight lets this box take whatever width the icons leave. For a 300dp
                    // field, that is 300 − 32 − 28 = 240dp with the warning icon and 272dp without
                    // it.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // The placeholder depends only on whether value is empty, not on focus. It
                        // stays visible while focused and disappears at the first typed character.
                        if (value.isEmpty()) {
                            Text(text = placeholder, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweText, lineHeight = 18.sp)
                        }
                        // BasicTextField requires the inner text field to be called exactly once
                        // in the decoration box. Drawing it after the placeholder stacks it on top
                        // at the same start position.
                        input()
                    }
                    // The icon takes 24dp plus 4dp padding on each side, which is 32dp of the
                    // row's width.
                    if (isError) {
                        Image(
                            painter = painterResource(id = R.drawable.warning_icon),
                            contentDescription = "Invalid input",
                            modifier = Modifier
                                .padding(4.dp)
                                .size(24.dp)
                        )
                    }
                    // Flipping the state causes a recomposition that swaps the visual
                    // transformation above. The icon shows the current state, while the
                    // description names the action a tap will perform.
                    IconButton(onClick = { isPwVisible = !isPwVisible }, modifier = Modifier.size(28.dp)) {
                        Icon(
                            imageVector = if (isPwVisible) Icons.Default.Visibility else Icons.Default.VisibilityOff,
                            contentDescription = if (isPwVisible) "Hide password" else "Show password",
                            modifier = Modifier.width(28.dp),
                            tint = Color.Black
                        )
                    }
                }
            }
        )
        // The error line is 2dp thick with no gap above it. The normal line is 1dp with a 2dp gap,
        // so the error state is 1dp shorter overall (2dp versus 3dp).
        if (isError) {
            // Simple error indicator
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(top = 0.dp), color = MaterialTheme.colorScheme.primaryContainer, thickness = 2.dp)
        } else {
            // Simple separator below the input
            HorizontalDivider(modifier = Modifier.fillMaxWidth().padding(top = 2.dp), color = Color.Black, thickness = 1.dp)
        }
    }
}

/**
 * Previews the error state with text entered, so it shows masked characters, the warning icon and
 * the thicker underline at the default width.
 */
@Preview
@Composable
fun BottomOutlinePasswordFieldPreviewFilled() {
    BottomOutlinePasswordField(
        placeholder = "Password",
        value = "Password",
        onValueChange = { },
        isError = true
    )
}
