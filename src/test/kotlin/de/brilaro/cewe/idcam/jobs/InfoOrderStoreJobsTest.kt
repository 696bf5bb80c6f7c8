/*
 * Runs the app from MainActivity under Robolectric against TestServers and drives its screens
 * through Compose semantics nodes, checking what the screens show, what the app stores and what it
 * sends or starts. AppJob's rule chain writes each test's settings() to the DataStore, then lets
 * the Compose rule start the activity, and calls stopAppWork once the test and activity rule are
 * done. The helpers poll with pump instead of sleeping, so every step waits for its text. The
 * subclasses cover the Info pages and master settings, an order created on the replacement before
 * start, and a direct store search from the location finder.
 */
package de.brilaro.cewe.idcam.jobs

import android.app.AlarmManager
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.MainActivity
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.stopAppWork
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.dataStore
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.pump
import de.brilaro.cewe.idcam.shows
import de.brilaro.cewe.idcam.texts
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.presentation.s05_info.LicenseSource
import de.brilaro.cewe.idcam.ui.presentation.s05_info.composables.SettingsVisibility
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.Permission
import java.util.Collections
import javax.imageio.ImageIO
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.xmlpull.v1.XmlPullParser

/** What the server replacements hold as the last change of the terms; stored as the app stores an acceptance. */
private const val ACCEPTED = "2026-01-01T00:00:00"

/**
 * The app started from MainActivity against the replacements, with its settings stored first the way the app
 * stores them (country DE chosen, onboarding seen, terms accepted), on a tall screen so no list needs scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
abstract class AppJob {
    /**
     * Started once per test instance, at construction; tests read addresses such as hertzUrl from
     * it.
     */
    val servers = TestServers.start()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Subclasses override this and build on super.settings() with copy, so the accepted terms and
     * the chosen country stay set unless replaced.
     */
    open fun settings() = AppSettings(
        selectedCountry = "DE", skipTutorial = true, agbVersion = ACCEPTED, privacyVersion = ACCEPTED, ageLimit = ACCEPTED,
    )

    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The outer rule runs first, so the DataStore holds the settings before the activity reads
     * them at startup; the finally block calls stopAppWork even when the test fails.
     */
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(TestRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                // Called when the test starts, not at construction, so overrides can reach the app
                // module and the package manager before the activity exists.
                val settings = settings()
                // runBlocking makes the write complete before base.evaluate starts the activity;
                // updateData replaces the whole stored settings.
                runBlocking { context.dataStore.updateData { settings } }
                try {
                    base.evaluate()
                } finally {
                    stopAppWork()
                }
            }
        }
    }).around(rule)

    /**
     * Arguments are spread into the format, e.g. str(R.string.info_aboutApp_version, "1.2.0").
     */
    fun str(id: Int, vararg args: Any): String = context.getString(id, *args)

    /**
     * Polls for up to millis (20 s by default); if pump gives up, the assertion message lists
     * every text on screen.
     */
    fun waitFor(text: String, millis: Long = 20_000) =
        assertTrue("'$text' not shown: ${rule.texts()}", rule.pump(millis) { rule.shows(text) })

    /**
     * Waiting first makes the [0] lookup succeed; the unmerged tree finds a text even inside a
     * clickable parent that merges it.
     */
    fun click(text: String) {
        waitFor(text)
        rule.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()
    }

    /**
     * Does not wait: the described node must already be on screen, or [0] fails.
     */
    fun clickDescribed(description: String) =
        rule.onAllNodesWithContentDescription(description, useUnmergedTree = true)[0].performClick()

    /** The country stored, confirmed on the country select: Home with the country's products. */
    fun openHome() {
        click(str(R.string.countrySelection_submit))
        waitFor("Visa")
    }

    /** The info icon of Home's top bar (the topmost clickable element). */
    fun openInfo() {
        // Of all clickable nodes, the one with the smallest top bound is taken; on equal tops
        // minBy keeps the first.
        val nodes = rule.onAllNodes(hasClickAction())
        val top = nodes.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index
        nodes[top].performClick()
        waitFor(str(R.string.info_title))
    }

    /** The paths of the requests the app's Ktor client sends from now on. */
    fun recordRequests(): List<String> = Collections.synchronizedList(mutableListOf<String>()).also { seen ->
        IdCamApp.appModule.ktorClient.plugin(HttpSend).intercept { request ->
            seen += request.url.build().encodedPath
            // The request is passed on unchanged, so recording does not alter traffic; the list is
            // synchronized because the client's coroutines append while the test thread reads.
            execute(request)
        }
    }
}

/** Job 5: the info pages, the country change from Info, the master settings (branch, order server). */
class InfoJobTest : AppJob() {

    override fun settings(): AppSettings {
        // Set before the activity starts, so About App shows 1.2.0.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.2.0"
        // The master value of appMode makes the master settings entry appear in Info.
        return super.settings().copy(appMode = SettingsVisibility.MASTER.pw)
    }

    /** A browser offering Custom Tabs, as the app binds it (the package it names). */
    private fun installCustomTabsBrowser() {
        // A stub whose answers are fixed constants; the test only needs a service the app can
        // bind.
        val service = object : CustomTabsService() {
            override fun warmup(flags: Long) = true
            override fun newSession(sessionToken: CustomTabsSessionToken) = true
            override fun mayLaunchUrl(s: CustomTabsSessionToken, url: Uri?, extras: Bundle?, others: MutableList<Bundle>?) = true
            override fun extraCommand(commandName: String, args: Bundle?): Bundle? = null
            override fun updateVisuals(sessionToken: CustomTabsSessionToken, bundle: Bundle?) = true
            override fun requestPostMessageChannel(sessionToken: CustomTabsSessionToken, postMessageOrigin: Uri) = false
            override fun postMessage(sessionToken: CustomTabsSessionToken, message: String, extras: Bundle?) = 0
            override fun validateRelationship(s: CustomTabsSessionToken, relation: Int, origin: Uri, extras: Bundle?) = false
            override fun receiveFile(sessionToken: CustomTabsSessionToken, uri: Uri, purpose: Int, extras: Bundle?) = false
        }
        // Binding to this component name now connects to the stub's binder, giving the app a
        // session to put into its intent.
        shadowOf(rule.activity.application).setComponentNameAndServiceForBindService(
            ComponentName("com.android.chrome", "CustomTabsService"), service.onBind(Intent()),
        )
    }

    @Test
    fun infoPagesShowTheServersContentAndMyAccountOpensACustomTab() {
        openHome()
        openInfo()
        val back = str(R.string.general_go_back)

        click(str(R.string.info_contact_title))
        // The contact page comes from the server, so both lines are polled for until loaded.
        assertTrue(rule.pump { rule.texts().any { "support@example.com" in it } && rule.texts().any { "+49 441 0000000" in it } })
        // Built from the app's own format and weekday strings, so the check follows the current
        // locale.
        val hours = str(R.string.info_contact_partOpenHours, str(R.string.general_weekdays_long_monday), str(R.string.general_weekdays_long_friday), "08:00", "18:00")
        assertTrue(rule.texts().toString(), rule.texts().any { hours in it })
        clickDescribed(back)

        click(str(R.string.info_aboutCompany_title))
        // toString drops any styling, so the plain body text is compared.
        waitFor(context.getText(R.string.info_aboutCompany_body).toString())
        clickDescribed(back)

        click(str(R.string.info_aboutApp_title))
        waitFor(str(R.string.info_aboutApp_version, "1.2.0"))
        waitFor(str(R.string.info_aboutApp_licenses_title))
        waitFor(str(R.string.info_aboutApp_sources_title))
        val licences = LicenseSource.dependencies.value
        // Walks the XML event by event until END_DOCUMENT and counts each start tag named
        // dependency; LicenseSource must yield one entry per tag.
        val declared = context.resources.getXml(R.xml.dependencies).use { xml ->
            generateSequence { xml.next().takeIf { it != XmlPullParser.END_DOCUMENT } }
                .count { it == XmlPullParser.START_TAG && xml.name == "dependency" }
        }
        assertEquals(declared, licences.size)
        // Only the first three names are checked, which the tall screen shows without scrolling.
        assertTrue(rule.texts().containsAll(licences.take(3).map { it.projectName }))
        clickDescribed(back)

        click(str(R.string.info_partners_title))
        waitFor(str(R.string.info_partners_description))
        clickDescribed(back)

        // Must happen before the click, or the app finds no service to bind.
        installCustomTabsBrowser()
        click(str(R.string.info_account_title))
        // The tab starts only after binding, so peek (which does not consume) is polled for up to
        // 5 s before nextStartedActivity takes it.
        assertTrue(rule.pump(5_000) { shadowOf(rule.activity).peekNextStartedActivity() != null })
        val tab = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(servers.hertzUrl + "/static/account.html", tab.dataString)
        // The session extra shows the intent was built as a Custom Tab, not a plain view.
        assertTrue(tab.extras!!.containsKey(CustomTabsIntent.EXTRA_SESSION))
        // Info stays visible behind the started tab.
        waitFor(str(R.string.info_contact_title))
    }

    @Test
    fun changingTheCountryInInfoReloadsHomeForIt() {
        openHome()
        openInfo()
        click(str(R.string.info_countrySelection_title))
        click(str(R.string.countrySelection_selection_button))
        click(str(R.string.general_country_at))
        click(str(R.string.countrySelection_submit))
        // The country write is asynchronous, so the stored value is polled.
        assertTrue(rule.pump { runBlocking { context.dataStore.data.first().selectedCountry } == "AT" })
        waitFor(str(R.string.info_contact_title))
        // Leaves Info for Home.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // Home now holds Austria's products: the German-only ones are gone.
        assertTrue(rule.pump { rule.shows("Application photo") && !rule.shows("Visa") })
    }

    @Test
    fun masterSettingsSwitchTheBranchAndTheOrderServer() {
        openHome()
        openInfo()
        click(str(R.string.info_settings_title))
        val session = IdCamApp.appModule.sessionViewModel
        // Clicking the current branch opens the choice; recording starts after it, so only the
        // switch's requests are seen.
        click("production-main")
        val requests = recordRequests()
        click("develop")
        // The session must be configured again and point at the new branch path.
        assertTrue(rule.pump { session.isConfigured.value && session.hertzServer.branch == "/branch/develop" })
        assertTrue("$requests", rule.pump { requests.any { it.endsWith("/branch/develop/onboarding") } })
        assertEquals("develop", runBlocking { context.dataStore.data.first().selectedBranch })

        // The order server (XTCI) switch asks for a restart; confirming stores the setting and restarts the app.
        waitFor("XTCI Live-Server verwenden")
        // The first node with a toggle state is taken as the order-server switch.
        val switches = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState))
        switches[0].performClick()
        click(str(R.string.general_update_required_closeapp))
        // Exactly one exit call is expected while the restart runs.
        assertEquals(1, blockingExit { rule.pump { exitCalls > 0 } })
        assertFalse(runBlocking { context.dataStore.data.first().xtciLiveServer })
        assertEquals(false, session.xtciLiveServer.value)
        assertTrue(rule.activity.isFinishing)
        // The restart is an alarm whose PendingIntent targets MainActivity.
        val restart = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(MainActivity::class.java.name, shadowOf(restart.operation).savedIntent.component!!.className)
        // The next order-server request goes to the test server (the replacement stands for both, so the
        // server the app chooses is read without the replacement's address).
        val url = System.getProperty("idcam.xtci.url")
        try {
            System.clearProperty("idcam.xtci.url")
            assertTrue(session.server.isTest)
            assertFalse(session.server.isLive)
        } finally {
            System.setProperty("idcam.xtci.url", url)
        }
    }

    /**
     * Volatile because the thread calling System.exit increments it while the test thread reads it
     * in pump.
     */
    @Volatile
    private var exitCalls = 0

    /** Runs [block] while System.exit (the app's restart) is refused (as a cancellation of the calling coroutine). */
    @Suppress("DEPRECATION", "removal")
    private fun blockingExit(block: () -> Unit): Int {
        // checkPermission does nothing so all other checks pass; checkExit counts the call and
        // throws a CancellationException, which ends the calling coroutine instead of the JVM.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitCalls++
                throw java.util.concurrent.CancellationException("exit($status) refused by the test")
            }
        })
        try {
            block()
        } finally {
            // Removed in finally so later code can exit normally again.
            System.setSecurityManager(null)
        }
        return exitCalls
    }
}

/** Job 6: the details of an order created on the replacement. */
class OrderDetailsJobTest : AppJob() {
    private lateinit var orderId: String
    private lateinit var imageId: String

    /** The order is created on the replacement the way checkout does (photo validated, then order created). */
    override fun settings(): AppSettings {
        // Runs inside settings(), so the order exists on the replacement before the app starts and
        // loads it.
        val repo = IdCamApp.appModule.orderRepo
        val client = HertzClientData.create(6822)
        val server = HertzServerData.createLive("production-main")
        // A blank 600x800 JPEG stands in as the photo to validate.
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        val listener = object : ProgressListener {
            override fun onProgress(bytesSend: Long, totalBytes: Long) {}
        }
        runBlocking {
            imageId = (repo.validate(jpeg, client, server, "de.adult.passport", listener).first() as BaseResult.Success).data.imageId
            val order = Order("de.adult.passport", "IN_APP_AND_STORE", imageId, isBiometric = true)
            orderId = (repo.createOrder(order, client, server, listener).first() as BaseResult.Success).data.orderId
        }
        // Only this order's id is stored, so Home shows a single order card.
        return super.settings().copy(projectIds = persistentListOf(orderId))
    }

    /**
     * Asks the replacement for the order with the app's auth header and returns the status code;
     * 404 after deletion.
     */
    private fun orderStatusOnServer(): Int = (URL("${servers.hertzUrl}/branch/production-main/orders/by-id/$orderId")
        .openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", IdCamApp.appModule.authHeader)
        // The connection is closed once the code is read.
        responseCode.also { disconnect() }
    }

    /** The ⋮ menu of the details: the clickable element on the line of the screen's title. */
    private fun openMenu(item: String) {
        // The menu button has no text, so it is found by position: the first clickable node whose
        // vertical span overlaps the title's, e.g. a node 110–150 beside a title 100–140.
        val title = rule.onAllNodesWithText(str(R.string.home_orders_title), useUnmergedTree = true)[0].fetchSemanticsNode().boundsInRoot
        val nodes = rule.onAllNodes(hasClickAction())
        nodes[nodes.fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.top < title.bottom && it.boundsInRoot.bottom > title.top }].performClick()
        click(item)
    }

    @Test
    fun orderDetailsDownloadQrCopyShareFindAStoreAndDelete() {
        openHome()
        waitFor(str(R.string.home_orders_title))
        click("Passport")
        // Both titles carry the product name and its size text, so both cards must be present.
        waitFor(str(R.string.articleDetails_digital_title, "Passport", "35 x 45 mm, biometric"))
        waitFor(str(R.string.articleDetails_print_title, "Passport", "35 x 45 mm, biometric"))

        click(str(R.string.articleDetails_digital_download))
        val downloads = shadowOf(context.getSystemService(DownloadManager::class.java))
        // Exactly one download is queued by the click.
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse("${servers.hertzUrl}/images/$imageId"), request.uri)
        assertEquals(IdCamApp.appModule.authHeader, request.requestHeaders.single { it.first == "Authorization" }.second)
        // The file name is the order id up to its first dash, e.g. "abc-def" gives "abc.jpg".
        assertEquals(orderId.substringBefore("-") + ".jpg", request.title)

        // The clickable node described as "dfm" opens the QR sheet.
        rule.onAllNodes(hasContentDescription("dfm") and hasClickAction())[0].performClick()
        waitFor(str(R.string.articleDetails_print_qrSheet_title))
        // The sheet is closed through its Dismiss semantics action rather than a swipe.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.Dismiss))[0].performSemanticsAction(SemanticsActions.Dismiss)
        assertTrue(rule.pump { !rule.shows(str(R.string.articleDetails_print_qrSheet_title)) })

        openMenu(str(R.string.articleDetails_details_menuItem))
        click(str(R.string.articleDetails_details_idCopy))
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // The copy action puts the bare order id on the clipboard.
        assertEquals(orderId, clip.getItemAt(0).text)
        click(str(R.string.general_close))

        openMenu(str(R.string.articleDetails_details_shareQr))
        // Sharing starts a chooser wrapping the actual send intent.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        assertEquals("${context.packageName}.provider", shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)

        click(str(R.string.articleDetails_storeFinder_title))
        // Without a drawn map the first search finds nothing here either.
        waitFor(str(R.string.storeFinder_noResults))
        rule.activity.onBackPressedDispatcher.onBackPressed()

        openMenu(str(R.string.articleDetails_delete_menuItem))
        click(str(R.string.articleDetails_delete_confirm))
        // Deletion is checked on the server itself by polling until it answers 404.
        assertTrue(rule.pump { orderStatusOnServer() == 404 })
        waitFor("Visa")
        assertTrue(rule.pump { !rule.shows(str(R.string.home_orders_title)) })
        // The deleted order's id is also removed from the stored settings.
        assertTrue(runBlocking { context.dataStore.data.first().projectIds.isEmpty() })
    }
}

/** Job 12: the location finder, from Info's store finder (with the country's store-locator articles). */
class LocationFinderJobTest : AppJob() {

    @Test
    fun storesNearAPlaceListedWithDistanceAndDetailsWithOpeningHours() {
        openHome()
        openInfo()
        // Opens the finder from Info rather than from an order.
        click(str(R.string.info_storeFinder_title))
        // The first search runs at the map's start position; without a drawn map (Robolectric) its visible
        // region is unknown, the radius 0: an area without stores.
        waitFor(str(R.string.storeFinder_noResults))

        // The search the map's camera-idle handler makes, here for a place in Oldenburg with a 10 km radius.
        val finder = IdCamApp.appModule.locationFinderViewModel
        val session = IdCamApp.appModule.sessionViewModel
        // The search needs the generic key account from a successful session.
        val genericKeyAccount = (session.hertzSessionState.value as HertzSessionState.Success).genericKeyAccount
        rule.runOnUiThread {
            // Runs on the UI thread; the articles come from Home, so Home must have loaded before
            // the call.
            finder.loadStores(session.server, genericKeyAccount, LatLng(53.1402, 8.2146), 10.0, IdCamApp.appModule.homeViewModel.storeLocatorArticles.value)
        }
        waitFor("Photo Station Oldenburg Centre")
        waitFor("Drugstore Oldenburg East")
        // The Bremen shop lies outside the 10 km radius.
        assertFalse(rule.shows("Photo Shop Bremen Market"))
        // A store at the search point itself shows as "0 m".
        assertTrue(rule.texts().contains("0 m"))
        // The decimal separator may be a dot or a comma, so the check holds in any locale.
        assertTrue(rule.texts().any { Regex("1[.,]\\d+ km").matches(it) })

        click("Photo Station Oldenburg Centre")
        // Monday to Friday share 09:00 - 19:00 and Saturday 09:00 - 16:00, each formatted as "day:
        // from - to".
        val week = listOf(
            R.string.general_weekdays_short_monday, R.string.general_weekdays_short_tuesday, R.string.general_weekdays_short_wednesday,
            R.string.general_weekdays_short_thursday, R.string.general_weekdays_short_friday,
        ).map { "${str(it)}: 09:00 - 19:00" } + "${str(R.string.general_weekdays_short_saturday)}: 09:00 - 16:00"
        assertTrue(rule.pump { rule.texts().containsAll(week) })
        // No Sunday line is expected, since the store has no Sunday hours.
        assertFalse(rule.texts().any { it.startsWith(str(R.string.general_weekdays_short_sunday) + ":") })
        waitFor("+49 441 1234560")
    }
}
