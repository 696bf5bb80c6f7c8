/*
 * Builds, once per ViewModel instance, a placeholder "add photo" element and exposes it as
 * read-only state. The element pairs a random id with a 385×496 bitmap: a translucent light-blue
 * fill, a dashed rounded border and a plus sign. It carries no camera or validation data and is
 * marked interactable. No member of the class changes the value after construction.
 */
package de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PhotoSelectionViewModel : ViewModel() {

    /**
     * Runs during construction, so the random UUID makes the id differ for every ViewModel
     * instance.
     */
    private val _addPhotoElement = MutableStateFlow(createAddPhotoElement())
    val addPhotoElement: StateFlow<UiPhotoElement>
        get() = _addPhotoElement.asStateFlow()

    private fun createAddPhotoElement(): UiPhotoElement {
        return UiPhotoElement(
            id = UUID.randomUUID().toString(),
            content = createPlusBitmap(385, 496),
            cameraData = null,
            validationDetailsResult = null,
            interactable = true
        )
    }

    private fun createPlusBitmap(iWidth: Int, iHeight: Int): Bitmap {
        val bgColor: Int = Color.argb(100, 215, 237, 248)

        val output = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        canvas.drawColor(bgColor)
        val dashpaint = Paint()
        dashpaint.color = Color.argb(100, 0, 148, 220)
        dashpaint.style = Paint.Style.STROKE
        dashpaint.strokeWidth = 8f
        // These intervals give 15 px dashes separated by 5 px gaps.
        val intervals = floatArrayOf(15f, 5f)
        dashpaint.pathEffect = DashPathEffect(intervals, 0f)
        // The border rectangle sits exactly on the bitmap edges, so half of the 8 px stroke falls
        // outside and is clipped.
        val r = RectF(0f, 0f, iWidth.toFloat(), iHeight.toFloat())
        canvas.drawRoundRect(r, 20f, 20f, dashpaint)

        val paint = Paint()
        paint.color = Color.argb(100, 191, 228, 246)
        paint.strokeWidth = 40f

        // For 385×496 the centre is (192.5, 248). The horizontal bars span 92.5–172.5 and
        // 212.5–292.5, and the vertical bar spans 148–348. With default butt caps, the 40 px
        // vertical stroke exactly fills the 40 px gap, so the translucent paint is never drawn
        // twice at the crossing.
        val halfWidth = iWidth / 2f
        val halfHeight = iHeight / 2f
        val barLen = 100f
        val barOffset = 20f
        canvas.drawLine(halfWidth - barLen, halfHeight, halfWidth - barOffset, halfHeight, paint)
        canvas.drawLine(halfWidth + barOffset, halfHeight, halfWidth + barLen, halfHeight, paint)
        canvas.drawLine(halfWidth, halfHeight - barLen, halfWidth, halfHeight + barLen, paint)

        return output
    }
}
