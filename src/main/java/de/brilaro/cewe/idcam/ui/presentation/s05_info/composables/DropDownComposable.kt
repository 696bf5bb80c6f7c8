/*
 * Renders a branch picker: an outlined button labelled with the session's selected branch and a
 * down-arrow icon, plus a dropdown menu listing the branch options. Both values come from LiveData
 * on the app-wide session view model and are observed as Compose state, so the label and menu
 * entries recompose whenever the view model emits. Whether the menu is open is local state only,
 * while a chosen entry is handed back to the view model through selectBranch with the current
 * context.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Outlined button showing the selected branch; clicking it opens a dropdown of the branch options.
 * The text object will be set by the SessionViewModel and its selected branch.
 **/
@Composable
fun DropDownComposable(modifier: Modifier) {

    // Remembered so the open or closed flag survives recomposition; the button sets it true, and
    // dismissing the menu or picking an entry sets it false.
    var expanded by remember { mutableStateOf(false) }
    // Observed without an initial value, so this is null until the LiveData first emits, and the
    // button then shows "None".
    val selectedOption by IdCamApp.appModule.sessionViewModel.selectedBranch.observeAsState()
    // The empty-list initial value lets forEach below run before the first emission; with no
    // options the menu still opens, just with no entries.
    val branchOptions by IdCamApp.appModule.sessionViewModel.branchOptions.observeAsState(emptyList())
    // Read here because composition locals can't be read inside the onClick lambda, which is where
    // selectBranch needs the context.
    val context = LocalContext.current

    // The caller's modifier is not applied here; it goes to the button instead.
    Column(
        modifier = Modifier
            .padding(
                horizontal = 0.dp,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The dropdown menu positions itself against this Box, so it opens at the button's
        // position.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // Container and content colors are transparent, so only the tertiary border outlines
            // the button, and the text and icon set their own onSurface color to stay visible.
            OutlinedButton(
                onClick = { expanded = true },
                modifier = modifier
                    .background(Color.Transparent)
                    .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = Color.Transparent,
                    contentColor = Color.Transparent
                ),
                border = BorderStroke(
                    1.dp,
                    MaterialTheme.colorScheme.tertiary
                ),
                contentPadding = PaddingValues(8.dp)
            ) {
                // A 38sp line height against 16sp text makes the label taller than its font size
                // alone.
                Text(
                    text = selectedOption ?: "None",
                    Modifier.padding(
                        horizontal = 3.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 38.sp,
                )
                // Tinted with onSurface so the arrow matches the label color in any theme.
                Image(
                    painter = painterResource(id = R.drawable.down),
                    contentDescription = stringResource(id = R.string.general_go_back),
                    Modifier.padding(
                        horizontal = 3.dp
                    ),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
                )
            }

            // Only the expanded flag controls visibility; a tap outside or the back action
            // triggers onDismissRequest.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // Selecting an entry asks the view model to store it, and the button label changes
                // only when selectedBranch then emits the new value.
                branchOptions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = option,
                                Modifier.padding(
                                    horizontal = 3.dp
                                ),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Normal,
                                fontWeight = FontWeight.Normal,
                                fontFamily = ceweHead,
                                lineHeight = 38.sp,
                            )
                        },
                        onClick = {
                            IdCamApp.appModule.sessionViewModel.selectBranch(option, context)
                            expanded = false
                        },
                    )
                }
            }
        }
    }
}
