/*
 * Holds one menu entry: a drawable resource id, a label, a colour that defaults to black and the
 * action to run on click.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails

import androidx.compose.ui.graphics.Color

data class UiMenuItem(
    val drawableId: Int,
    val label: String,
    val distinguishedColor: Color = Color.Black,
    val onClick: () -> Unit
)
