package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * The drag handle shown on top of the app's modal bottom sheets.
 */
@Composable
fun ModalDragHandle() {
    BottomSheetDefaults.DragHandle()
}
