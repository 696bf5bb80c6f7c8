/*
 * Tests the Hertz and XTCI server-data factories and QR code generation. The first class runs as
 * plain JUnit and saves and clears two system properties before each test, then restores them
 * afterwards, because setting those properties changes the URLs the factories return and
 * TestServers sets them for the whole JVM. The QR code test needs Android bitmaps and so runs
 * under Robolectric.
 */
package de.brilaro.cewe.idcam

import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import de.brilaro.cewe.idcam.core.generateQRCode
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The server factories: branch prefix, live/test/dev, and the setting that points them at another server. */
class ServerDataTest {
    private val keys = listOf("idcam.hertz.url", "idcam.xtci.url")
    private var saved: List<String?> = emptyList()

    @Before
    fun clearSetting() {
        // Values are saved before clearing so that whatever another test had set, such as
        // TestServers' init, comes back afterwards; null means the property was unset.
        saved = keys.map { System.getProperty(it) }
        keys.forEach { System.clearProperty(it) }
    }

    @After
    fun restoreSetting() {
        // zip pairs each key with the value saved for it in the same order; a null value clears
        // the property instead, since System.setProperty rejects a null value.
        keys.zip(saved).forEach { (k, v) -> if (v == null) System.clearProperty(k) else System.setProperty(k, v) }
    }

    @Test
    fun hertzBranchPrefixAndLiveTest() {
        val live = HertzServerData.createLive("develop")
        assertEquals("/branch/develop", live.branch)
        assertTrue(live.isLive)
        assertFalse(live.isTest)
        // Both null and the empty string give a null branch, so the /branch/ prefix is only added
        // for a non-empty name.
        assertNull(HertzServerData.createLive(null).branch)
        assertNull(HertzServerData.createLive("").branch)

        val test = HertzServerData.createTest("develop")
        assertEquals("/branch/develop", test.branch)
        assertTrue(test.isTest)
        assertFalse(test.isLive)
        // Live and test must resolve to different URLs while carrying the same branch prefix.
        assertNotEquals(live.url, test.url)

        // The base factories are expected to compare equal to the branchless live and test
        // objects.
        assertEquals(HertzServerData.createLive(null), HertzServerData.createBaseLive())
        assertEquals(HertzServerData.createTest(null), HertzServerData.createBaseTest())
        // create keeps the branch as given
        assertEquals("develop", HertzServerData.create(URL("http://h/idcam"), "develop").branch)
    }

    @Test
    fun hertzFollowsTheSetting() {
        // With the setting present, the URL follows it while the branch prefix and the live flag
        // stay as they were; createBaseTest gets the same URL, so the setting overrides the test
        // server too.
        System.setProperty("idcam.hertz.url", "http://127.0.0.1:1234/idcam")
        val live = HertzServerData.createLive("develop")
        assertEquals(URL("http://127.0.0.1:1234/idcam"), live.url)
        assertEquals("/branch/develop", live.branch)
        assertEquals(URL("http://127.0.0.1:1234/idcam"), HertzServerData.createBaseTest().url)
        assertTrue(live.isLive)
    }

    @Test
    fun xtciLiveTestDev() {
        val live = XTCIServerData.createLive()
        val test = XTCIServerData.createTest()
        val dev = XTCIServerData.createDev()
        assertTrue(live.isLive && !live.isTest && !live.isDev)
        assertTrue(test.isTest && !test.isLive && !test.isDev)
        assertTrue(dev.isDev && !dev.isLive && !dev.isTest)
        // Three distinct URLs and three distinct DTD URLs show that live, test and dev each get
        // their own endpoints.
        assertEquals(3, setOf(live.url, test.url, dev.url).size)
        assertEquals(3, setOf(live.dtdUrl, test.dtdUrl, dev.dtdUrl).size)
        // https is read from the URL, case-insensitively
        assertFalse(XTCIServerData.create(URL("http://127.0.0.1/c"), URL("http://127.0.0.1/d")).isHttps)
        // An uppercase HTTPS scheme still counts as https.
        assertTrue(XTCIServerData.create(URL("HTTPS://h/c"), URL("https://h/d")).isHttps)
    }

    @Test
    fun xtciFollowsTheSetting() {
        System.setProperty("idcam.xtci.url", "http://127.0.0.1:1234/xtci2.3/controller")
        assertEquals(URL("http://127.0.0.1:1234/xtci2.3/controller"), XTCIServerData.createLive().url)
        assertEquals(URL("http://127.0.0.1:1234/xtci2.3/controller"), XTCIServerData.createTest().url)
        assertTrue(XTCIServerData.createLive().isLive)
    }
}

@RunWith(RobolectricTestRunner::class)
class QrCodeTest {
    /** The bitmap decodes back to the text it was made from. */
    @Test
    fun generateQRCodeEncodesTheText() {
        val text = "https://example.org/orders/4711?code=AB-12"
        // The 200×200 bitmap's pixels are read as ARGB ints row by row with a stride of 200 and
        // handed to ZXing; HybridBinarizer thresholds them and QRCodeReader must return exactly
        // the input text.
        val bitmap = generateQRCode(text, 200, 200)
        assertEquals(200, bitmap.width)
        assertEquals(200, bitmap.height)
        val pixels = IntArray(200 * 200)
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200)
        val source = RGBLuminanceSource(200, 200, pixels)
        assertEquals(text, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
    }
}
