/*
 * Draws a single-line text input whose only border is an underline, for use in Compose screens.
 * The caller owns the text: the field shows the value passed in, and every edit goes out through
 * onValueChange. The field keeps no text of its own, so it changes only when the caller stores the
 * new value and recomposes. The invalid flag switches three things together: a tint behind the
 * text, a warning icon at the trailing end, and a thicker theme-colored underline in place of the
 * thin black one.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.IDCamTheme
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * The modifier is applied to the outer Column, so caller sizing and padding cover both the input
 * row and its underline.
 */
@Composable
fun BottomOutlineTextField(
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit,
    placeholder: String,
    value: String,
    invalid: Boolean = false,
) {

    Column(modifier = modifier) {
        // The fixed 26 dp height and singleLine keep the field one row tall however long the text
        // gets; autocorrect is off and the keyboard shows a Go action.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .height(26.dp)
                .background(if (invalid) MaterialTheme.colorScheme.onPrimary else Color.Transparent),
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp
            ),
            keyboardOptions = KeyboardOptions(
                autoCorrect = false,
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Go,
            ),
            keyboardActions = KeyboardActions(
                onGo = {}
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Row(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)
                        .padding(horizontal = 0.dp), verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Box takes all the width left over after the optional icon, so the icon
                    // stays pinned at the end instead of pushing the text aside.
                    Box(modifier = Modifier.weight(1f)) {
                        // The placeholder is stacked under the editable text in the same Box and
                        // shows only while the caller's value is empty: "" shows the hint, "a"
                        // hides it.
                        if (value.isEmpty()) Text(
                            placeholder,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweText,
                            lineHeight = 18.sp
                        )
                        // This draws the actual editable text and cursor on top of the
                        // placeholder; without this call nothing could be typed or seen.
                        innerTextField()
                    }
                    // The contentDescription lets screen readers announce the invalid state, which
                    // would otherwise be shown only by colour and the icon.
                    if (invalid) {
                        Image(
                            painter = painterResource(id = R.drawable.warning_icon),
                            contentDescription = "Invalid input",
                            modifier = Modifier
                                .padding(4.dp)
                                .size(24.dp)
                        )
                    }
                }
            }
        )
        // Invalid input gets a 2 dp primaryContainer line directly under the field.
        if (invalid) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 0.dp),
                thickness = 2.dp,
                color = MaterialTheme.colorScheme.primaryContainer
            )
        } else {
            // Valid input gets a thinner 1 dp black line with a 2 dp gap above it.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                thickness = 1.dp,
                color = Color.Black
            )
        }
    }

}

/**
 * Entry point for the IDE's Compose preview pane; content placed inside IDCamTheme picks up the
 * app's colours and fonts.
 */
@Preview
@Composable
fun BottomOutlineTextFieldPreviewFilled() {
    IDCamTheme {
    }
}
