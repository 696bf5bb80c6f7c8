/*
 * Drives one SharedPhotoViewModel under Robolectric so that real Bitmaps can be made. Every photo
 * is one pixel high and its width serves as its label, so the list is read back as widths after
 * each step.
 */
package de.brilaro.cewe.idcam.ui

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPhotoViewModelTest {

    /** The photo list keeps the last four, oldest dropped first; delete and replace act by id, an unknown id changes nothing. */
    @Test
    fun photoListKeepsTheLastFour() {
        val photos = SharedPhotoViewModel()
        fun widths() = photos.photos.value.map { it.content.width }
        (1..6).forEach { photos.onTakePhoto(Bitmap.createBitmap(it, 1, Bitmap.Config.ARGB_8888), null) }
        assertEquals(listOf(3, 4, 5, 6), widths())

        // Index 1 of [3, 4, 5, 6] is the width-4 photo, so deleting it leaves [3, 5, 6].
        photos.deletePhoto(photos.photos.value[1].id)
        photos.deletePhoto("unknown")
        assertEquals(listOf(3, 5, 6), widths())
        photos.onTakePhoto(Bitmap.createBitmap(7, 1, Bitmap.Config.ARGB_8888), null)
        photos.onTakePhoto(Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888), null)
        assertEquals(listOf(5, 6, 7, 8), widths())

        // copy keeps the width-7 photo's id, so updateList swaps it in place.
        val replaced = photos.photos.value[2].copy(content = Bitmap.createBitmap(70, 1, Bitmap.Config.ARGB_8888))
        photos.updateList(replaced)
        photos.updateList(replaced.copy(id = "unknown"))
        assertEquals(listOf(5, 6, 70, 8), widths())
    }
}
