/*
 * Tests CameraRepoImpl's zoom preset and field-of-view calculation under Robolectric with a real
 * ProcessCameraProvider. The test fetches the provider and the After hook shuts it down, so each
 * test starts from a fresh instance.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.SizeF
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraRepoImplTest {

    @After
    fun shutDown() {
        ProcessCameraProvider.shutdown().get()
    }

    /**
     * Zoom preset from the wider field-of-view axis: front lens 1.25 / 1.5 / 1.75, back lens 1.5 / 1.75 / 2.0 for
     * below 60°, 60–70°, above 70°; without a field of view 1.0. The field of view is the pinhole angle per axis.
     */
    @Test
    fun zoomPresetFollowsTheFieldOfViewPerLens() {
        val provider = ProcessCameraProvider.getInstance(RuntimeEnvironment.getApplication()).get()
        fun repo(facing: Int) = CameraRepoImpl(
            provider, CameraSelector.Builder().requireLensFacing(facing).build(),
            Preview.Builder().build(), ImageAnalysis.Builder().build(), ImageCapture.Builder().build(),
        )
        val front = repo(CameraSelector.LENS_FACING_FRONT)
        val back = repo(CameraSelector.LENS_FACING_BACK)
        // Each pair is horizontal and vertical in degrees, and the larger one decides: 59.9 falls
        // below 60, 60.0 and 70.0 both fall in the middle band, and 70.1 falls above 70.
        val fields = listOf(50.0 to 59.9, 40.0 to 60.0, 70.0 to 50.0, 52.0 to 70.1)
        assertEquals(listOf(1.25f, 1.5f, 1.5f, 1.75f), fields.map { front.calculateZoomLevel(it) })
        assertEquals(listOf(1.5f, 1.75f, 1.75f, 2.0f), fields.map { back.calculateZoomLevel(it) })
        assertEquals(1.0f, back.calculateZoomLevel(null))

        // A 6.4 by 4.8 sensor with focal length 4 gives 2·atan(3.2/4) ≈ 77.32° and 2·atan(2.4/4) ≈
        // 61.93°.
        val (horizontal, vertical) = back.calculateFieldOfView(SizeF(6.4f, 4.8f), 4.0f)
        assertEquals(77.32, horizontal, 0.01)
        assertEquals(61.93, vertical, 0.01)
    }
}
