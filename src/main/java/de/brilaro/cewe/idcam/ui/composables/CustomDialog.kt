/*
 * Shows content in a Compose Dialog on a transparent Surface, so only the caller's content is
 * drawn and the caller's modifier sizes it. The default properties turn off the platform's default
 * width, letting content grow beyond the standard dialog width.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun CustomDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ){
        Surface(
            modifier = modifier,
            color = Color.Transparent,
            content = content

        )

    }

}
