/*
 * Runs SessionViewModel against the test servers and the app's settings DataStore. Each test first
 * writes the settings a start should see, then calls initServer and polls the session's state
 * flows while the Robolectric main looper is idled. Every session is recorded so that @After can
 * cancel its scope. The second test also round-trips the stored settings through
 * AppSettingsSerializer before a new session reads them.
 */
package de.brilaro.cewe.idcam.ui.app

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.data.remote.mapper.AppSettingsSerializer
import de.brilaro.cewe.idcam.dataStore
import de.brilaro.cewe.idcam.domain.usecase.GetBranchOptionsUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.StartSessionUseCase
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation
import de.brilaro.cewe.idcam.ui.presentation.s04_home.AddProjectIdTransform
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionViewModelTest {
    private val servers = TestServers.start()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Holds every session built by newSession; endSessions cancels each one so no coroutine work
     * outlives the test.
     */
    private val sessions = mutableListOf<SessionViewModel>()

    private fun newSession() = SessionViewModel(
        GetBranchOptionsUseCase(IdCamApp.appModule.orderRepo), StartSessionUseCase(IdCamApp.appModule.xtciRepo),
    ).also { sessions += it }

    /** Writes off the main thread while the main looper runs: the app's own writes may be waiting for it. */
    private fun store(transform: suspend (AppSettings) -> AppSettings) {
        // Dispatchers.IO keeps the write off the test thread, so until can keep idling the main
        // looper while the DataStore update finishes.
        val write = CoroutineScope(Dispatchers.IO).async { context.dataStore.updateData(transform) }
        assertTrue(until { write.isCompleted })
    }
    private fun stored() = runBlocking { context.dataStore.data.first() }

    /**
     * Checks done every 10 ms for up to 20 s and idles the main looper each round so posted work
     * runs. It returns the last check instead of asserting, so callers wrap it in assertTrue.
     */
    private fun until(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return done()
    }

    @After
    fun endSessions() {
        sessions.forEach { it.viewModelScope.cancel() }
        // About 200 ms of idling after the cancels lets the cancelled coroutines settle before the
        // next test starts.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Test servers and a branch in the settings: the branch check keeps the branch, and both sessions end in Success there. */
    @Test
    fun initServerOpensBothSessionsOnTheServersTheSettingsSelect() {
        // Both server flags are false and the branch is develop, which the assertions below expect
        // on the test servers; the country and skipTutorial are stored too.
        store { AppSettings(hertzLiveServer = false, xtciLiveServer = false, selectedBranch = "develop", selectedCountry = "AT", skipTutorial = true) }
        val session = newSession()
        session.initServer(context)
        assertTrue(until { session.isConfigured.value })
        assertEquals(AppState.Success(true, "AT", "", "", ""), session.state.value)
        // The branch list as the test server reports it, with "None" last.
        assertEquals(listOf("production-main", "develop", "feature-checkout", "None"), session.branchOptions.value)
        assertTrue(session.hertzServer.isTest)
        // The kept branch becomes a "/branch/<name>" path on the photo server.
        assertEquals("/branch/develop", session.hertzServer.branch)
        assertFalse(session.isProduction.value)

        // Home hands on the key accounts of the country's onboarding
        session.setCurrentKeyAccount(6823, 6800)
        assertEquals(HertzSessionState.Success(6823, 6800), session.hertzSessionState.value)
        // The Hertz state is checked at once, but the xtci session is reached asynchronously and
        // has to be polled for.
        assertEquals(6823, session.hertzClient.keyaccountId)
        assertTrue(until { session.xtciSessionState.value is XtciSessionState.Success })
        assertTrue(session.server.isTest)

        // production-main chosen again in the developer settings: production again
        session.selectBranch("production-main", context)
        assertTrue(until { session.isConfigured.value && session.isProduction.value })

        // a stored branch the server does not list: no branch, on the live server
        store { AppSettings(selectedBranch = "gone") }
        val other = newSession()
        other.initServer(context)
        assertTrue(until { other.isConfigured.value })
        assertTrue(other.hertzServer.isLive)
        assertNull(other.hertzServer.branch)
        // The unknown branch is cleared from the stored settings as well, not only from the
        // server.
        assertNull(stored().selectedBranch)
    }

    /** The chosen country and an order id are stored, read back from the stored bytes and by the next start's session. */
    @Test
    fun storedCountryAndProjectIdAreReadBackAfterANewStart() {
        store { AppSettings() }
        IdCamApp.appModule.countrySelectViewModel.run {
            selectCountry(CountryLocation.AUSTRIA)
            submitCurrentSelection(context)
        }
        assertTrue(until { stored().selectedCountry == "AT" })
        // AddProjectIdTransform serves directly as the update function.
        store(AddProjectIdTransform("order-1"))

        // Writes the current settings to bytes and parses them back, so the check covers the
        // serializer's format rather than only the in-memory object.
        val bytes = ByteArrayOutputStream().also { runBlocking { AppSettingsSerializer.writeTo(stored(), it) } }.toByteArray()
        val read = runBlocking { AppSettingsSerializer.readFrom(bytes.inputStream()) }
        assertEquals("AT", read.selectedCountry)
        assertEquals(listOf("order-1"), read.projectIds)
        assertEquals(stored(), read)

        val next = newSession()
        next.initServer(context)
        // The country chosen on the country screen reaches the next session's Success state.
        assertTrue(until { next.state.value is AppState.Success })
        assertEquals("AT", (next.state.value as AppState.Success).initialCountry)
    }
}
