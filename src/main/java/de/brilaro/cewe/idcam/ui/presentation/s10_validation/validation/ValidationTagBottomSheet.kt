/*
 * Shows the validation tag picker as a modal bottom sheet that opens fully expanded and has no
 * drag handle. It forwards the caller's modifier, submit callback and state string to
 * ValidationTagContent, and reports dismissal through onDismiss.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation

import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.brilaro.cewe.idcam.domain.model.ImageTag

/**
 * The modifier parameter styles the inner content, not the sheet. The state default "all_fine" is
 * forwarded unchanged.
 */
@Composable
fun ValidationTagBottomSheet(
    modifier: Modifier = Modifier,
    onSubmit: (ImageTag) -> Unit = {},
    onDismiss: () -> Unit = {},
    state: String = "all_fine",
) {
    // skipPartiallyExpanded = true skips the half-open step, so the sheet opens straight to full
    // height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // onDismiss runs on any dismiss request. An empty dragHandle lambda removes the default
    // handle.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        modifier = Modifier
            .wrapContentHeight(),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = {},
    ) {
        ValidationTagContent(
            modifier,
            onSubmit,
            state
        )
    }
}
