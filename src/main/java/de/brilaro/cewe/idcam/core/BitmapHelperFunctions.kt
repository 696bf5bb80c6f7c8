/*
 * Renders bitmaps: a black-and-white QR code from text, and a 1844×1240 white sheet with six
 * copies of one photo in a 3×2 grid and a black border. The sheet path runs
 * generatePhotoSetAsBitmap, then getSingleBitmap, then scale. The photo is first scaled to a width
 * derived from the requested ratio, then drawn at fixed offsets.
 */
package de.brilaro.cewe.idcam.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

// generate QR code bitmap from text
fun generateQRCode(text: String, width: Int, height: Int): Bitmap {
    // encode yields a width×height matrix; each set cell becomes a black pixel and every other
    // cell a white one.
    val data = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
    // RGB_565 has no alpha, which is enough for the two opaque colours written below.
    val result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
    for (x in 0 until width)
        for (y in 0 until height)
            result.setPixel(x, y, if (data.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
    return result
}

fun generatePhotoSetAsBitmap(ratio: Size, image: Bitmap): Bitmap {

    // Layout in pixels: with ratio 35:45 a tile is 443 wide, so the columns start at x = 221, 700
    // and 1179. The last tile ends at 1622.
    val imgWidth = 1844
    val imgHeight = 1240
    val offsetLeftRight = 221f
    val offsetTopBottom = 36f
    val spaceBetweenSides = 36f

    val imgBmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)
    // Density 200 only tags the sheet as 200 dpi; the pixel size stays 1844×1240.
    imgBmp.density = 200
    val canvas = Canvas(imgBmp)

    val singleBitmap = getSingleBitmap(ratio, image)

    val paintAsBrush = Paint()
    paintAsBrush.color = Color.WHITE

    // The white fill comes first, so margins and gaps are white rather than transparent.
    canvas.drawRect(0f, 0f, imgWidth.toFloat(), imgHeight.toFloat(), paintAsBrush)

    canvas.drawBitmap(singleBitmap, offsetLeftRight, offsetTopBottom, null)
    canvas.drawBitmap(
        singleBitmap,
        offsetLeftRight + singleBitmap.width + spaceBetweenSides,
        offsetTopBottom,
        null
    )
    canvas.drawBitmap(
        singleBitmap,
        offsetLeftRight + singleBitmap.width + spaceBetweenSides + singleBitmap.width + spaceBetweenSides,
        offsetTopBottom,
        null
    )
    // The second row starts one tile height plus 36 below the first. A 570-high tile puts it at y
    // = 642, ending at 1212.
    canvas.drawBitmap(
        singleBitmap,
        offsetLeftRight,
        offsetTopBottom + singleBitmap.height + spaceBetweenSides,
        null
    )
    canvas.drawBitmap(
        singleBitmap,
        offsetLeftRight + singleBitmap.width + spaceBetweenSides,
        offsetTopBottom + singleBitmap.height + spaceBetweenSides,
        null
    )
    canvas.drawBitmap(
        singleBitmap,
        offsetLeftRight + singleBitmap.width + spaceBetweenSides + singleBitmap.width + spaceBetweenSides,
        offsetTopBottom + singleBitmap.height + spaceBetweenSides,
        null
    )

    // The same Paint is reused for the border, now as a 4-pixel black stroke along the sheet edge.
    paintAsBrush.color = Color.BLACK
    paintAsBrush.style = Paint.Style.STROKE
    paintAsBrush.strokeWidth = 4f

    canvas.drawRect(
        1f, 1f, imgWidth.toFloat() - 1f, imgHeight.toFloat() - 1f, paintAsBrush
    )

    return imgBmp
}


fun getSingleBitmap(ratio: Size, image: Bitmap): Bitmap {
    val shortSide = 570

    // For ratio 35:45, this gives 570 × 35 / 45 ≈ 443.3, which toInt truncates to 443.
    val newWidth = shortSide * (ratio.width.toFloat() / ratio.height.toFloat())

    val scaledBmp = scale(image, newWidth.toInt(), shortSide, true)
    scaledBmp.density = 200
    return scaledBmp
}

// scales uniformly by the width ratio
fun scale(src: Bitmap, dstWidth: Int, dstHeight: Int, filter: Boolean): Bitmap {
    val m = Matrix()
    val width = src.width
    val height = src.height
    if (width != dstWidth || height != dstHeight) {
        val sx = dstWidth.toFloat() / width
        // dstHeight is used only in the equality check. The output height is src.height × sx, so a
        // 1000×1500 source scaled to width 443 comes out about 665 high.
        m.setScale(sx, sx)
    }
    return Bitmap.createBitmap(src, 0, 0, width, height, m, filter)
}
