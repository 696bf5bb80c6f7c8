package de.brilaro.cewe.idcam.utils

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Rotates the bitmap clockwise by the given degrees; 0 hands back the same bitmap.
 */
fun rotateBitmap(bitmap: Bitmap, rotationDegrees: Int): Bitmap {
    if (rotationDegrees == 0) return bitmap
    val matrix = Matrix()
    matrix.postRotate(rotationDegrees.toFloat())
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
