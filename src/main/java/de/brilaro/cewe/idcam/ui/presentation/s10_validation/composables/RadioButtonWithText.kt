/*
 * Draws a full-width row that pairs a Material 3 radio button with a text label, plus two sample
 * composables that show the selected and unselected looks. The caller owns the selection: the row
 * only reflects the selected flag and passes taps to onClick. Only the button itself handles taps,
 * because the label has no click handler.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun RadioButtonWithText(text: String, onClick: () -> Unit, selected: Boolean) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The selected colour is the theme's primary colour, and the unselected colour keeps the
        // library default.
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.primary,
            ),
        )
        Spacer(modifier = Modifier.width(8.dp))
        // An 18 sp line height over 16 sp text keeps labels that wrap onto several lines close
        // together.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweText,
            lineHeight = 18.sp,
        )
    }
}

/**
 * Uses fixed sample text and a click handler that does nothing, and the pair below covers both
 * selection states.
 */
@Composable
fun RadioButtonWithTextPreviewSelected() {
    RadioButtonWithText("Test", {}, true)
}

@Composable
fun RadioButtonWithTextPreviewNotSelected() {
    RadioButtonWithText("Test", {}, false)
}
