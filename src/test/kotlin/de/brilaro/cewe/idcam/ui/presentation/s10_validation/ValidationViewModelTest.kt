/*
 * Drives ValidationViewModel through three outcomes on the test servers, after configuring the
 * shared session and its key accounts. An element that already carries a ValidationDetailsResult
 * finishes at once. A fresh element uploads a generated JPEG while byteSend progress is collected.
 * An unknown product makes the server refuse the upload, and the state turns to Error.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import android.graphics.Bitmap
import android.os.Looper
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Collections
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ValidationViewModelTest {
    private val servers = TestServers.start()

    /**
     * Polls for up to 20 s, idling the main looper, and asserts on timeout.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /**
     * Loading → Done without an upload for a photo that already has its result; loading → Done after upload and
     * thumbnail, the progress a fraction 0..1 ending full; loading → Error when the server refuses the upload.
     */
    @Test
    fun loadingEndsInDoneOrError() {
        val session = IdCamApp.appModule.sessionViewModel
        session.initServer(RuntimeEnvironment.getApplication())
        until { session.isConfigured.value }
        // The session is configured and given key accounts before any validation runs.
        session.setCurrentKeyAccount(1, 2)
        val validation = IdCamApp.appModule.validationViewModel
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)

        val checked = UiPhotoElement("checked", bitmap, null, ValidationInfo(ValidationDetailsResult(true, emptyList()), "image"), false)
        validation.setStateToLoading(checked)
        validation.startValidation(checked)
        // Checked right after startValidation with no polling, so this path has to end
        // synchronously.
        assertEquals(ValidationState.Done(checked, checked.validationDetailsResult!!), validation.state.value)

        val jpeg = ByteArrayOutputStream().also { out ->
            val img = BufferedImage(420, 540, BufferedImage.TYPE_INT_RGB)
            // Builds a grey gradient. The level runs from 100 to 199, and 0x010101 copies it into
            // red, green and blue; for example, x=0, y=0 gives 0x646464.
            for (y in 0 until 540) for (x in 0 until 420) img.setRGB(x, y, (100 + (x + y) % 100) * 0x010101)
            ImageIO.write(img, "jpg", out)
        }.toByteArray()
        val fresh = UiPhotoElement("fresh", bitmap, null, null, false)
        // Synchronized because Unconfined runs the collector on whichever thread emits, which need
        // not be the test thread.
        val progress = Collections.synchronizedList(mutableListOf<Float>())
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { validation.byteSend.collect { progress += it } }
        validation.setStateToLoading(fresh)
        validation.validate(jpeg, "de.adult.passport", fresh)
        until { validation.state.value is ValidationState.Done }
        // Stops collecting before the checks so the list no longer grows.
        watch.cancel()
        val done = validation.state.value as ValidationState.Done
        assertEquals("fresh", done.element.id)
        assertTrue(done.validationResult.validationResult.validationSuccess)
        // The progress list serves as the failure message.
        assertTrue("$progress", progress.all { it in 0f..1f } && progress.last() == 1f)

        validation.setStateToLoading(fresh)
        // Reuses the same element; the server answers this unknown product with 404.
        validation.validate(jpeg, "no.such.product", fresh)
        // Waits for any state other than Loading, so the cast to Error fails plainly if the load
        // ended in Done.
        until { validation.state.value !is ValidationState.Loading }
        assertEquals(404, (validation.state.value as ValidationState.Error).status)
    }
}
