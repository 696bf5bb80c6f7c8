/*
 * Shows each photo element's bitmap in a horizontally scrolling row, with a thin outline border
 * around each image. The row's negative spacing makes the images overlap into a stack.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp

import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement

@Composable
fun CameraPhotoContent(
    photoList: List<UiPhotoElement>,
    modifier: Modifier = Modifier
) {
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy((-40).dp)
    ) {
        // Items are addressed only by index, with no stable keys, so list positions identify the
        // images.
        items(
            count = photoList.size
        ) { index ->
            val item = photoList[index]
            Image(
                bitmap = item.content.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.border(
                    border = BorderStroke(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.outline
                    )
                )
            )
        }
    }
}
