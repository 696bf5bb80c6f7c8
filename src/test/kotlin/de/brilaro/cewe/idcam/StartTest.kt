/*
 * Starts MainActivity under Robolectric against the local server replacements and follows it from
 * the splash screen to the country selection. TestServers.start is called from a field initializer
 * declared before the rule, so the properties that point the app at the replacements are set
 * before the activity launches. stopAppWork runs after the test so the app's view models stop
 * before the next test.
 */
package de.brilaro.cewe.idcam

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import de.brilaro.cewe.idcam.ui.app.AppState
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val servers = TestServers.start()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun stopApp() = stopAppWork()

    /** Server init and branch check against the replacements; splash gives way to the country select with their countries. */
    @Test
    fun splashGivesWayToCountrySelectWithTheServersCountries() {
        val choose = rule.activity.getString(R.string.countrySelection_selection_button)
        // pump returns false when its time runs out, and the assertion message then lists the
        // texts on screen at that moment.
        assertTrue("country select did not show: ${rule.texts()}", rule.pump { rule.shows(choose) })

        val session = IdCamApp.appModule.sessionViewModel
        assertTrue(session.state.value is AppState.Success)
        // The session must expose exactly these branch names in this order once init has
        // succeeded.
        assertEquals(listOf("production-main", "develop", "feature-checkout", "None"), session.branchOptions.value)
        assertTrue(session.isConfigured.value)
        assertEquals(URL(servers.hertzUrl), session.hertzServer.url)
        assertEquals("/branch/production-main", session.hertzServer.branch)

        rule.onNodeWithText(choose).performClick()
        val sheetTitle = rule.activity.getString(R.string.countrySelection_sheet_title)
        assertTrue(rule.pump(5_000) { rule.shows(sheetTitle) })
        val names = listOf(
            R.string.general_country_de, R.string.general_country_at, R.string.general_country_ch,
            R.string.general_country_nl, R.string.general_country_be, R.string.general_country_fr,
            R.string.general_country_dk, R.string.general_country_pl,
        ).map { rule.activity.getString(it) }
        // Texts before the sheet title are dropped so that a country name shown behind the sheet
        // is not counted; the remaining matches must equal the list exactly, in order and without
        // repeats.
        val listed = rule.texts().dropWhile { it != sheetTitle }.filter { it in names }
        assertEquals(names, listed)
    }
}
