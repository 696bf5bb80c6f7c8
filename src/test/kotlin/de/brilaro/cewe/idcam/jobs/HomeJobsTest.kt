package de.brilaro.cewe.idcam.jobs

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import com.adobe.marketing.mobile.Edge
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.MainActivity
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.stopAppWork
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.TrackingService
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.dataStore
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.pump
import de.brilaro.cewe.idcam.shows
import de.brilaro.cewe.idcam.texts
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountrySelectState
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.encodedPath
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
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

/** The app started from MainActivity against the replacements, with [settings] stored first (default: DE chosen, onboarding seen). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
abstract class HomeJob {
    val servers = TestServers.start()
    val context: Context get() = ApplicationProvider.getApplicationContext()
    open fun settings() = AppSettings(selectedCountry = "DE", skipTutorial = true)

    val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(TestRule { base, _ ->
        val settings = settings()
        runBlocking { context.dataStore.updateData { settings } }
        object : Statement() {
            override fun evaluate() = try {
                base.evaluate()
            } finally {
                stopAppWork()
            }
        }
    }).around(rule)

    fun str(id: Int): String = context.getString(id)

    fun waitFor(text: String, millis: Long = 20_000) =
        assertTrue("'$text' not shown: ${rule.texts()}", rule.pump(millis) { rule.shows(text) })

    fun click(text: String) {
        waitFor(text)
        rule.onAllNodesWithText(text, useUnmergedTree = true)[0].performClick()
    }

    fun stored() = runBlocking { context.dataStore.data.first() }
}

/** What the app's tracking sent: the view name of each screen state, the name of each action. */
@Suppress("UNCHECKED_CAST")
private fun sentNames(): List<String> = Edge.sentEvents.mapNotNull { xdm ->
    val web = xdm["web"] as Map<String, Any?>
    (web["webPageDetails"] as Map<String, Any?>?)?.get("viewName") as String?
        ?: (web["webInteraction"] as Map<String, Any?>?)?.get("name") as String?
}.distinct()

/** Jobs 2, 3 (and 19 for them): the first start, with nothing stored yet. */
class FirstRunJobTest : HomeJob() {
    override fun settings() = AppSettings()

    @Test
    fun theChosenCountryLeadsThroughItsOnboardingCardsToItsHome() {
        Edge.sentEvents.clear()
        click(str(R.string.countrySelection_selection_button))
        click(str(R.string.general_country_at))
        click(str(R.string.countrySelection_submit))
        // the replacement's first onboarding card for Austria
        waitFor("Plain background, neutral expression, no glasses reflections.")
        assertEquals("AT", stored().selectedCountry)

        click(str(R.string.onboarding_skipButton))
        waitFor("Application photo")
        assertTrue(rule.shows("ID card"))
        assertFalse(rule.shows("Visa"))
        assertTrue(stored().skipTutorial)

        assertTrue(rule.pump(5_000) { "Welcome (Home)" in sentNames() })
        assertEquals(
            listOf("Loading Screen (App Start)", "Country Selection (App Start)", "Country Selected", "Onboarding (App Start)",
                "Onboarding Skipped", "Welcome (Home)"),
            sentNames().filter { !it.startsWith("Failure") },
        )
        @Suppress("UNCHECKED_CAST")
        val selected = Edge.sentEvents.first { (it["web"] as Map<String, Any?>)["webInteraction"] != null }["_cewecolorde"] as Map<String, Map<String, Any?>>
        assertEquals("AT", selected["spec"]!!["country"])
        assertEquals("Country Selection (App Start)", selected["action"]!!["stateName"])
    }
}

/** Job 2's error path and the harmless mistake: a country list in which the app knows no country. */
class UnknownCountriesJobTest : HomeJob() {
    @Volatile
    private var unusable = true

    /** The replacement's branch list (names, no country codes) is handed to the app as its country list, until retry. */
    override fun settings(): AppSettings {
        IdCamApp.appModule.ktorClient.plugin(HttpSend).intercept { request ->
            if (unusable) request.url.encodedPath = request.url.encodedPath.replace("/onboarding/countries", "/config/branches")
            execute(request)
        }
        return AppSettings()
    }

    @Test
    fun noKnownCountryShowsTheErrorAndRetryLoadsTheList() {
        waitFor(str(R.string.general_error_server_description))
        val state = IdCamApp.appModule.countrySelectViewModel.state as CountrySelectState.Error
        assertEquals(str(R.string.countrySelection_error_noCountries), state.message.message)
        unusable = false
        click(str(R.string.general_retry))
        waitFor(str(R.string.countrySelection_submit))
        assertTrue(rule.shows(str(R.string.general_country_de)))
    }
}

/** Job 4: home with the country's products, the consent sheet, the stored orders, the update. */
class HomeJobTest : HomeJob() {
    private lateinit var orderId: String

    /** An order created on the replacement as checkout creates it; its id is stored beside one the replacement does not know. */
    override fun settings(): AppSettings {
        val repo = IdCamApp.appModule.orderRepo
        val client = HertzClientData.create(6822)
        val server = HertzServerData.createLive("production-main")
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        val listener = object : ProgressListener {
            override fun onProgress(bytesSend: Long, totalBytes: Long) {}
        }
        runBlocking {
            val imageId = (repo.validate(jpeg, client, server, "de.adult.visa", listener).first() as BaseResult.Success).data.imageId
            orderId = (repo.createOrder(Order("de.adult.visa", "IN_APP", imageId, false), client, server, listener).first() as BaseResult.Success).data.orderId
        }
        // between the replacement's minimum and latest version: an update is offered, not required
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "0.9.5"
        // accepted before the replacement's last change of the terms
        val old = "2025-06-01T00:00:00"
        return super.settings().copy(agbVersion = old, privacyVersion = old, ageLimit = old, projectIds = persistentListOf("gone", orderId))
    }

    @Test
    fun productsConsentOnceAndTheStoredOrders() {
        Edge.sentEvents.clear()
        click(str(R.string.countrySelection_submit))
        waitFor("Visa")
        listOf("Passport", "ID card", "Child passport", "Application photo").forEach { assertTrue(it, rule.shows(it)) }

        // the replacement offers an app older than its latest version an optional update first
        waitFor(str(R.string.general_update_possible))
        click(str(R.string.general_ok))
        waitFor(str(R.string.home_consentSheet_title))
        rule.onAllNodes(isToggleable()).run { fetchSemanticsNodes().indices.forEach { get(it).performClick() } }
        click(str(R.string.home_consentSheet_submit))
        // the replacement's last change of the terms is stored as accepted, and the sheet stays away
        assertTrue(rule.pump { stored().run { listOf(agbVersion, privacyVersion, ageLimit) }.all { it == "2026-01-01T00:00:00" } })
        rule.pump(1_000) { false }
        assertFalse(rule.shows(str(R.string.home_consentSheet_title)))
        assertTrue("Privacy Policy Accepted" in sentNames())

        waitFor(str(R.string.home_orders_title))
        assertTrue(rule.pump { stored().projectIds == listOf(orderId) })
        assertEquals(setOf(orderId), IdCamApp.appModule.homeViewModel.order.value.keys)
        // valid for the product's 60 days from its creation today
        assertEquals(LocalDate.now().plusDays(60), IdCamApp.appModule.homeViewModel.order.value.getValue(orderId).expiry.toLocalDate())
        // the order's card beside the product's
        assertTrue(rule.onAllNodes(hasText("Visa")).fetchSemanticsNodes().size >= 2)
    }
}

/** Job 4: the replacement asks an app older than its minimum version (X-Client-Version) to update. */
class UpdateRequiredJobTest : HomeJob() {
    override fun settings(): AppSettings {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "0.8.1"
        return super.settings()
    }

    @Test
    fun anOutdatedAppMustUpdate() {
        click(str(R.string.countrySelection_submit))
        waitFor(str(R.string.general_update_required))
        assertFalse(rule.shows(str(R.string.general_ok)))
        click(str(R.string.general_update_required_closeapp))
        assertTrue(rule.activity.isFinishing)
    }
}

/** Job 2's country check at payment: the logged-in user's billing country (DE) is not the country chosen in the app (AT). */
class CountryErrorJobTest : HomeJob() {
    override fun settings() = super.settings().copy(selectedCountry = "AT")

    @Test
    fun aBillingAddressInAnotherCountryLeadsToTheCountryErrorScreen() {
        val app = IdCamApp.appModule
        click(str(R.string.countrySelection_submit))
        assertTrue(rule.pump { app.sessionViewModel.xtciSessionState.value is XtciSessionState.Success && app.recordingInfoViewModel.paymethods.value.isNotEmpty() })
        val ocsId = (app.sessionViewModel.xtciSessionState.value as XtciSessionState.Success).ocsId
        rule.runOnUiThread { app.loginViewModel.login(app.sessionViewModel.server, LoginMode.Credentials(ocsId, "test@example.com", "Test1234!")) }
        // a photo checked for the visa, as validation hands it to the cart
        app.recordingInfoViewModel.loadProductDetails("de.adult.visa")
        assertTrue(rule.pump { app.sessionViewModel.loginState.value is LoginState.LoggedIn && app.optionSelectViewModel.option.value.isNotEmpty() })
        val nav = TrackingService::class.java.getDeclaredField("navController").apply { isAccessible = true }.get(IdCamApp.trackingService) as NavController
        rule.runOnUiThread {
            app.cartViewModel.setProduct(app.optionSelectViewModel.option.value.first())
            app.cartViewModel.setPhotoDetails(PhotoDetails(Bitmap.createBitmap(45, 58, Bitmap.Config.ARGB_8888), ValidationInfo(ValidationDetailsResult(true, emptyList()), "img")))
            nav.navigate(Destination.PaymethodSelect)
        }
        click("PayPal")
        click(str(R.string.payMethod_select))
        waitFor(str(R.string.cart_error_userInvalidCountry_title))
    }
}
