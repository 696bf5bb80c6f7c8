/*
 * Drives the photo server's use cases through the repository built by the app module, against the
 * local replacement started by TestServers, and checks how failures become BaseResult.Error. Each
 * call blocks until its flow's first value arrives and uses only that value. One test first
 * validates an image, creates an order from it and deletes it, so the order has existed before it
 * is read back as missing. The other test points at a port with no listener.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.Order
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Error paths of the photo server's use cases through the app's repository, against the replacement (the success paths run in the job tests). */
@RunWith(RobolectricTestRunner::class)
class HertzUseCasesTest {
    private val servers = TestServers.start()
    /**
     * Because this is a getter, the repository is looked up from IdCamApp.appModule on every use
     * instead of being captured when the test instance is built.
     */
    private val repo get() = IdCamApp.appModule.orderRepo
    private val server get() = HertzServerData.createLive("production-main")

    /**
     * Only the first emission is collected, so any later values the flow would emit are never
     * seen.
     */
    private fun <T> result(call: suspend () -> Flow<BaseResult<T>>): BaseResult<T> = runBlocking { call().first() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> success(call: suspend () -> Flow<BaseResult<T>>): T =
        result(call).let { assertTrue("$it", it is BaseResult.Success<*>); (it as BaseResult.Success<*>).data as T }

    /**
     * The assertion message prints the actual result, so a failing run shows what came back
     * instead.
     */
    private fun error(call: suspend () -> Flow<BaseResult<*>>): BaseResult.Error =
        result(call).let { assertTrue("$it", it is BaseResult.Error); it as BaseResult.Error }

    /**
     * A non-2xx answer with the error JSON becomes BaseResult.Error with its fields: a deleted order (404, on which home
     * drops it) through Ktor, an unknown product on /validate through HttpURLConnection's error stream.
     */
    @Test
    fun errorJsonBecomesErrorWithItsFields() {
        val client = HertzClientData.create(6822)
        val listener = object : ProgressListener {
            override fun onProgress(bytesSend: Long, totalBytes: Long) {}
        }
        // Each step feeds the next: the validation's imageId builds the order, and that order's id
        // is then deleted and read back.
        val imageId = success { PostImageForValidationUseCase(repo).execute(jpeg(), client, server, "de.adult.visa", listener) }.imageId
        val orderId = success { CreateOrderUseCase(repo).execute(Order("de.adult.visa", "IN_APP", imageId, false), client, server, listener) }.orderId
        success { DeleteOrderByIdUseCase(repo).execute(orderId, client, server) }

        val gone = error { GetOrderByIdUseCase(repo).execute(orderId, client, server) }
        assertEquals(404 to "Not Found", gone.status to gone.error)
        // The path combines /idcam from the base URL with the branch prefix
        // /branch/production-main, so the error echoes the full request path.
        assertEquals("/idcam/branch/production-main/orders/by-id/$orderId", gone.path)
        assertTrue(gone.timestamp!!.isNotEmpty() && gone.message!!.contains(orderId))

        // An unknown product name on validation is also a 404, with the name quoted in the
        // message.
        val validation = error { PostImageForValidationUseCase(repo).execute(jpeg(), client, server, "xx.none", listener) }
        assertEquals(404 to "Not Found", validation.status to validation.error)
        assertEquals("/idcam/branch/production-main/validate", validation.path)
        assertTrue(validation.timestamp!!.isNotEmpty() && validation.message!!.contains("xx.none"))
    }

    /** No server on the port: status -1 with the exception's message (the UI's connection error). */
    @Test
    fun closedPortGivesStatusMinusOne() {
        // Binding port 0 yields a free port, and closing the socket at once leaves nothing
        // listening there, so the connection is refused.
        val port = ServerSocket(0).use { it.localPort }
        val closed = HertzServerData.create(URL("http://127.0.0.1:$port/idcam"), "")
        val failure = error { GetCountryListUseCase(repo).execute(HertzClientData.create(), closed) }
        assertEquals(-1, failure.status)
        assertNotNull(failure.error)
    }

    /**
     * A 420×540 RGB image, black because a new BufferedImage starts with all pixels zero, is
     * encoded as JPEG in memory and used as the uploaded photo.
     */
    private fun jpeg() = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(420, 540, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
}
