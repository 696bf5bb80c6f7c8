package de.brilaro.cewe.idcam

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The start command (not a test): the app in Robolectric against the server replacements.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Drobolectric.graphicsMode=NATIVE]
 * Prints the screen's texts; with native graphics (Linux x86_64 and Arm, macOS) it also writes
 * app/target/screens/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    private val servers = TestServers.start()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        println("photo server replacement: ${servers.hertzUrl}, order server replacement: ${servers.xtciUrl}")
        rule.pump(20_000) { rule.shows(rule.activity.getString(R.string.general_country_de)) }
        rule.pump(1_000) { false }
        println("SCREEN TEXTS:")
        rule.texts().forEach { println("  $it") }
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) {
            println("SCREENSHOT: none without native graphics (-Drobolectric.graphicsMode=NATIVE)")
            return
        }
        val file = File("target/screens/start.png")
        file.parentFile.mkdirs()
        file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT: ${file.absolutePath}")
    }
}
