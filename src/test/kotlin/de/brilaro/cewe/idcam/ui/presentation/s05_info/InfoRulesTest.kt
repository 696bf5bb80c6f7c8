/*
 * Checks InfoViewModel's password handling and the session's branch fallback against the settings
 * DataStore. It polls the flows while the Robolectric main looper is idled.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.dataStore
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsVisibility
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun stored() = runBlocking { context.dataStore.data.first() }

    /**
     * Polls for up to 10 s like the other tests, but asserts on timeout itself.
     */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** About app's password: master is kept as the app mode, "develop" asks for the reset sheet, other input clears the mode. */
    @Test
    fun passwordInputSetsTheSettingsVisibility() {
        // Starts from default settings so that no stored app mode or branch carries over from an
        // earlier test.
        runBlocking { context.dataStore.updateData { AppSettings() } }
        val info = IdCamApp.appModule.infoViewModel
        val master = SettingsVisibility.MASTER.pw
        info.checkTestMobile(master, context)
        until { stored().appMode == master && info.testMobile.value == SettingsVisibility.MASTER }
        // Neither the empty input nor "develop" changes the stored mode: after both, it is still
        // the master password.
        info.checkTestMobile("", context)
        info.checkTestMobile("develop", context)
        until { info.showAppResetSheet.value }
        // The flow shows DEVELOP while the stored mode stays master.
        assertEquals(SettingsVisibility.DEVELOP, info.testMobile.value)
        assertEquals(master, stored().appMode)
        info.checkTestMobile("wrong", context)
        // Wrong input clears the stored mode to the empty string and sets the visibility to NONE.
        until { stored().appMode == "" && info.testMobile.value == SettingsVisibility.NONE }
    }

    /** A stored branch the photo server no longer offers falls back to none (requests without a branch). */
    @Test
    fun aStoredBranchTheServerNoLongerOffersFallsBackToNone() {
        TestServers.start()
        runBlocking { context.dataStore.updateData { AppSettings(selectedBranch = "gone") } }
        // Uses the app module's shared session, not a fresh one as SessionViewModelTest does.
        val session = IdCamApp.appModule.sessionViewModel
        session.initServer(context)
        until { session.isConfigured.value }
        assertEquals(null, session.hertzServer.branch)
        // The selection shows "None" while the request path carries no branch.
        assertEquals("None", session.selectedBranch.value)
        assertEquals(null, stored().selectedBranch)
        assertFalse(session.isProduction.value)
    }
}
