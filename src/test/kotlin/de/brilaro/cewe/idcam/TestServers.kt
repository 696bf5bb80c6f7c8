package de.brilaro.cewe.idcam

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.isRoot
import de.brilaro.cewe.idcam.stubs.HertzServer
import de.brilaro.cewe.idcam.stubs.XtciServer
import org.robolectric.Shadows.shadowOf

/** The two server replacements, started once per JVM on free loopback ports; the app is pointed at them. */
object TestServers {
    val hertz: HertzServer = HertzServer.launch(0)
    val hertzUrl: String = hertz.url()
    val xtci: XtciServer = XtciServer.launch(0)
    val xtciUrl: String = xtci.url()

    init {
        System.setProperty("idcam.hertz.url", hertzUrl)
        System.setProperty("idcam.xtci.url", xtciUrl)
    }

    /** Call before the activity starts (e.g. from a rule's constructor or a @BeforeClass). */
    fun start() = this
}

/**
 * The app's view models live as long as its process; here the process (and the DataStore) outlives the test, so
 * their collectors would react to the next test's settings. Ends the ones this test's app created (the initialised
 * lazies of IdCamApp.appModule) and lets the main looper run their last steps (a settings write waiting for it
 * would block every later write). Call it when a test that started the app ends.
 */
fun stopAppWork() {
    val module = IdCamApp.appModule
    module.javaClass.declaredFields.filter { Lazy::class.java.isAssignableFrom(it.type) }.forEach { field ->
        field.isAccessible = true
        ((field.get(module) as Lazy<*>).takeIf { it.isInitialized() }?.value as? ViewModel)?.viewModelScope?.cancel()
    }
    repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/**
 * Use it with androidx.compose.ui.test.junit4.v2.createAndroidComposeRule: under v1's unconfined effect dispatcher a
 * LaunchedEffect resumes on DataStore's thread after updateData (LiveData.setValue then throws).
 * Lets background work (Ktor, DataStore, Coil, Lottie) post back to the main looper: idles it, advances the
 * compose clock, sleeps; until [done] holds or [millis] passed. rule.waitUntil {} alone is not enough.
 */
fun ComposeTestRule.pump(millis: Long = 20_000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idle()
        mainClock.advanceTimeBy(16)
        Thread.sleep(10)
    }
    return done()
}

/** True while at least one node shows [text]. */
fun ComposeTestRule.shows(text: String): Boolean =
    onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()

/** All texts of the screen, in tree order. */
fun ComposeTestRule.texts(): List<String> {
    val out = mutableListOf<String>()
    fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { walk(it) }
    }
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { walk(it) }
    return out
}
