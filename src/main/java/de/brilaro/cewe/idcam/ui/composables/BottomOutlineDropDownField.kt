/*
 * Renders a tappable line of text above a black 1 dp divider, which opens a menu of string
 * options; two previews follow. The field keeps only whether its menu is open. The chosen value
 * lives with the caller, which receives it through onOptionSelected and must pass it back as
 * selected for the text to change. Tapping the text opens the menu, and either picking an item or
 * dismissing the menu closes it.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.ui.theme.ceweText

//Drop-down field built up only with bottom divider.
@Composable
fun BottomOutlineDropDownField(
    modifier: Modifier = Modifier,
    onOptionSelected: (String) -> Unit,
    placeholder: String,
    options: List<String>,
    selected: String?,
) {
    // Open or closed flag, kept across recompositions by remember; it is the only state this field
    // owns.
    var showDropDown by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
    ) {
        // The click area wraps just the text, so tapping the divider below does not open the menu.
        Box(modifier = Modifier.clickable(onClick = {
            showDropDown = true
        })) {
            // A null selected falls back to the placeholder in the theme's muted colour; an empty
            // string is shown blank, also muted, because only null triggers the fallback.
            Text(
                text = selected ?: placeholder,
                color = if (!selected.isNullOrEmpty()) Color.Black else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp
            )
        }
        DropdownMenu(
            expanded = showDropDown,
            onDismissRequest = { showDropDown = false },
        ) {
            // Each item passes its own string to the callback, so duplicate entries look the same
            // to the caller; the menu closes after the callback runs.
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = option,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 14.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweText,
                            lineHeight = 18.sp
                        )
                    },
                    onClick = {
                        onOptionSelected(option)
                        showDropDown = false
                    }
                )
            }
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = Color.Black,
            modifier = Modifier.padding(top = 2.dp),
        )
    }
}

/**
 * Preview with a value from the list chosen, so the text is drawn in black.
 */
@Composable
@Preview
fun BottomOutlineDropDownFieldPreviewWithSelectedOption() {
    val options = listOf("Option 1", "Option 2", "Lorem ipsum")
    BottomOutlineDropDownField(
        selected = "Lorem ipsum",
        onOptionSelected = {},
        placeholder = "Test Placeholder",
        options = options
    )
}

/**
 * Preview with selected set to null, so the placeholder is shown instead.
 */
@Composable
@Preview
fun BottomOutlineDropDownFieldPreviewWithoutSelection() {
    val options = listOf("Option 1", "Option 2", "Lorem ipsum")
    BottomOutlineDropDownField(
        onOptionSelected = {},
        placeholder = "Test Placeholder",
        options = options,
        selected = null
    )
}
