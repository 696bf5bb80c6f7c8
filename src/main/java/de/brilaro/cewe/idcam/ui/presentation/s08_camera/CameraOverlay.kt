/*
 * Draws an outlined oval over whatever fills this area, sized as a fraction of the area's width
 * and placed at a relative center point or at the middle. The measured size is kept in Compose
 * state, so a size change recomposes and redraws the oval at the new scale.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import android.graphics.PointF
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

@Composable
fun Overlay(
    center: PointF?,
    widthFraction: Float,
    aspectRatio: Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.secondary,
) {
    // Capture the Box's size so we can scale coordinates.
    var boxSize by remember { mutableStateOf(IntSize.Zero) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .onSizeChanged { boxSize = it }
    ) {
        // Before the first layout pass the stored size is still zero, so nothing is drawn until
        // onSizeChanged has reported a real measurement.
        if (boxSize.width != 0 && boxSize.height != 0) {
            Canvas(modifier = Modifier.fillMaxSize()) {

                val ovalWidth = (boxSize.width * widthFraction) * 1
                // Height is derived from the box width, not its height, so aspectRatio acts as
                // oval width over height; e.g. width 1000, widthFraction 0.6, aspectRatio 0.75
                // gives 600 by 800 pixels.
                val ovalHeight = (boxSize.width * (widthFraction / aspectRatio)) * 1

                // The center is given as fractions of the box size, so x 0.5 on a 1080-pixel width
                // maps to 540; a null center falls back to the box middle.
                val cx = center?.let { boxSize.width * it.x } ?: (boxSize.width / 2f)
                val cy = center?.let { boxSize.height * it.y } ?: (boxSize.height / 2f)

                // drawOval expects a top-left corner, so half the oval size is subtracted from the
                // center.
                val left = cx - (ovalWidth / 2f)
                val top = cy - (ovalHeight / 2f)

                drawOval(
                    color = color,
                    topLeft = Offset(left, top),
                    size = Size(ovalWidth, ovalHeight),
                    style = Stroke(width = 4.dp.toPx()) // outline only
                )
            }
        }
    }
}
