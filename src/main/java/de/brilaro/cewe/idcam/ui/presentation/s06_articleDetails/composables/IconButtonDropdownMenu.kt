/*
 * Shows an icon button that opens a dropdown menu built from a list of UiMenuItem entries, each
 * drawn as a row with its label on the left and its tinted icon on the right. A single remembered
 * expanded flag connects the parts: the button sets it, and both dismissing the menu and tapping a
 * row clear it. Tapping a row closes the menu before that item's onClick runs.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.UiMenuItem
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * The menu icon defaults to R.drawable.ico_info_dots, and callers can pass another drawable id.
 * The drawable must be a vector resource, because it is loaded with ImageVector.vectorResource.
 */
@Composable
fun IconButtonDropdownMenu(
    modifier: Modifier = Modifier,
    menuItems: List<UiMenuItem>,
    @DrawableRes iconDrawableId: Int = R.drawable.ico_info_dots
) {
    // The open state is kept per call site by remember, so it survives recomposition but lives
    // only as long as this composable stays in the composition.
    var expanded by remember { mutableStateOf(false) }

    // The DropdownMenu is placed relative to this Column, so the modifier passed in decides where
    // the menu appears.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The icon has a null contentDescription, so accessibility services do not announce it.
        IconButton(onClick = { expanded = true }) {
            Icon(
                imageVector = ImageVector.vectorResource(id = iconDrawableId),
                contentDescription = null,
                tint = Color.Black
            )
        }
        // Tapping outside the menu or pressing back triggers onDismissRequest, which closes the
        // menu the same way selecting an item does.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background),
        ) {
            // A divider goes only before items with an index above zero, so it appears only
            // between rows: three items give two dividers, and an empty list opens an empty menu.
            menuItems.forEachIndexed { index, dropdownItem ->
                if (index > 0) HorizontalDivider(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        ), thickness = 1.dp, color = MaterialTheme.colorScheme.outline
                )
                Row(
                    modifier = Modifier
                        .clickable {
                            // The flag is cleared first, so the menu is already closed when the
                            // item's own action runs.
                            expanded = false
                            dropdownItem.onClick()
                        }
                        .fillMaxWidth()
                        .height(40.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label is centred vertically inside the 40 dp row, even though the row
                    // itself aligns its children to the top.
                    Text(
                        text = dropdownItem.label,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = Color.Black,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )
                    // SpaceBetween pushes the icon to the right edge, and this spacer keeps at
                    // least 30 dp between the label and the icon.
                    Spacer(modifier = Modifier.width(30.dp))
                    // Each row's icon uses its own distinguishedColor as the tint, unlike the
                    // black trigger icon.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = dropdownItem.drawableId),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterVertically),
                        tint = dropdownItem.distinguishedColor
                    )
                }
            }
        }
    }
}
