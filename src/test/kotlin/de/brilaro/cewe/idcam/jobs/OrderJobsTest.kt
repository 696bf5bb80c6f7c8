/*
 * Drives the app from MainActivity through the ordering screens under Robolectric against local
 * test servers, one test per job from login to the order summary. Each test walks to home with the
 * order-server session open through home(), then fills the cart with a validated photo and an
 * option through cart(), and some log in through login() before they navigate. Waiting is done by
 * await(), which pumps Compose and moves the main looper's clock on in 50 ms steps until a
 * condition holds, and fails with the screen's texts. The checkout test sends the app's
 * order-server calls through a Relay by changing the idcam.xtci.url system property; stopApp()
 * sets that property back and stops the relay's server.
 */
package de.brilaro.cewe.idcam.jobs

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hasRoute
import com.sun.net.httpserver.HttpServer
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.MainActivity
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.stopAppWork
import de.brilaro.cewe.idcam.core.TrackingService
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.domain.model.OrderBrief
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.pump
import de.brilaro.cewe.idcam.shows
import de.brilaro.cewe.idcam.texts
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationState
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginResponseState
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.RegistrationState
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.CheckoutState
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 13–18: login, registration, pay method, cart, checkout, order summary; from MainActivity through the replacements. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OrderJobsTest {
    /**
     * Evaluated once per test method, since JUnit 4 creates a new instance for each test; its
     * xtciUrl is the address the order-server property is reset to after every test.
     */
    private val servers = TestServers.start()

    /**
     * Launches MainActivity before each test, so every test starts at the country select.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored value, so each access reads the module that is current at that
     * moment instead of one captured when the instance was built.
     */
    private val app get() = IdCamApp.appModule
    /**
     * Set only by the checkout test; in every other test it stays null and stopApp has no relay to
     * stop.
     */
    private var relay: Relay? = null

    /** Ends the app's background work (as the end of its process would), so that none of it reaches the next test's app. */
    @After
    fun stopApp() {
        stopAppWork()
        // Undoes the checkout test's switch of the order-server address to the relay; in the other
        // tests it writes the value that was already there.
        System.setProperty("idcam.xtci.url", servers.xtciUrl)
        // stop(0) closes the relay at once, without waiting for open exchanges.
        relay?.server?.stop(0)
    }

    /** 13: wrong password → the server's text; forgot password → dialog and the request; right password → logged in, pay method select. */
    @Test
    fun loginShowsTheServersErrorThenLogsTheUserIn() {
        home()
        cart("IN_APP")
        // Submitting the digital cart while logged out has to lead to the login screen.
        click(s(R.string.cart_digital_submit))
        await("login") { rule.shows(s(R.string.login_title)) }

        field(R.string.login_email).performTextInput("test@example.com")
        field(R.string.login_password).performTextInput("wrong")
        click(s(R.string.login_submit))
        // The text comes from the order server's login answer and is shown as it is.
        await("error text") { rule.shows("The e-mail address or the password is wrong.") }

        // Standard output is teed into a buffer, so the test server's log line about the reset
        // code can be seen while it is still printed.
        val log = ByteArrayOutputStream()
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            // Each byte goes to the real stdout and into log.
            override fun write(b: Int) = out.write(b).also { log.write(b) }
        }, true))
        // The finally block puts the original stdout back even when the await fails, so the tee
        // does not stay in place for later tests.
        try {
            click(s(R.string.login_forgotPassword))
            // The line printed by the test server proves that the reset request reached it.
            await("reset request") { log.toString().contains("password reset code for test@example.com") }
        } finally {
            System.setOut(out)
        }
        assertTrue(rule.shows(s(R.string.login_forgotPassword_title)))
        // onLast picks the last node with the OK text, the dialog's button, when more than one is
        // shown.
        rule.onAllNodesWithText(s(R.string.general_ok)).onLast().performClick()
        // a reset the server refuses: its text shows as a login error does
        rule.onNode(hasSetTextAction() and hasText("test@example.com")).performTextReplacement("nobody@example.com")
        click(s(R.string.login_forgotPassword))
        await("refused reset") { rule.shows("There is no account for nobody@example.com.") }
        rule.onAllNodesWithText(s(R.string.general_ok)).onLast().performClick()
        rule.onNode(hasSetTextAction() and hasText("nobody@example.com")).performTextReplacement("test@example.com")

        // The password field is found by its current value, because the placeholder matched by
        // field() no longer shows once the field is filled.
        rule.onNode(hasSetTextAction() and hasText("wrong")).performTextReplacement("Test1234!")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a second tap on the same button counts after a second
        click(s(R.string.login_submit))
        await("pay method select") { rule.shows(s(R.string.payMethod_title)) }
        // The cast throws and fails the test if the state is not LoggedIn.
        val user = (app.sessionViewModel.loginState.value as LoginState.LoggedIn).user
        assertEquals("test@example.com", user.login)
        // single() also checks that the user has exactly one address.
        assertEquals("Erika Muster Oldenburg", user.address.single().run { "$firstname $lastname $city" })
    }

    /** 14: registration (required fields, country) → logged in as the new user; the billing address update is read back. */
    @Test
    fun registrationLogsTheNewUserInAndTheUpdatedAddressIsReadBack() {
        home()
        cart("IN_APP")
        // Navigates straight to the login screen, so the registration path starts without the
        // cart's submit.
        rule.runOnUiThread { nav().navigate(Destination.Login) }
        await("login") { rule.shows(s(R.string.login_registrationButton)) }
        click(s(R.string.login_registrationButton))
        await("registration") { rule.shows(s(R.string.registration_title)) }

        // nanoTime makes the address new on every run, so the server does not report that the
        // account exists.
        val mail = "new${System.nanoTime()}@example.com"
        // The repeated e-mail is wrong on purpose, so that the mismatch marker and the blocked
        // submit can be checked before it is corrected.
        listOf(
            R.string.registration_user_firstName to "Max", R.string.registration_user_surname to "Neu",
            R.string.registration_user_email to mail, R.string.registration_user_emailRepeat to "other@example.com",
            R.string.registration_user_password to "Secret1!", R.string.registration_user_passwordRepeat to "Secret1!",
            R.string.registration_address_street to "Hauptstrasse 2", R.string.registration_address_postalCode to "10115",
            R.string.registration_address_city to "Berlin",
        ).forEach { (placeholder, value) -> field(placeholder).performTextInput(value) }
        // The country field first shows the country of the current locale; tapping it opens the
        // list, from which Germany is chosen.
        rule.onNodeWithText(s(CountryCode.getCurrentLocaleCountryCode().countryNameResId)).performScrollTo().performClick()
        rule.onNodeWithText(s(R.string.general_country_de)).performScrollTo().performClick()
        // The toggles are fetched once, and the first alone does not make the form sendable, as
        // the next submitIgnored checks.
        val switches = rule.onAllNodes(isToggleable())
        switches[0].performScrollTo().performClick()

        // required: the privacy consent, and the e-mail repeated (a mismatch is marked)
        assertTrue(rule.onAllNodes(hasContentDescription("Invalid input")).fetchSemanticsNodes().isNotEmpty())
        // With a required input still missing, the registration state must stay exactly as it was
        // before the tap.
        submitIgnored(R.string.registration_submit) { app.registrationViewModel.registrationState.value }
        switches[1].performScrollTo().performClick()
        // The second toggle is on, but the mismatched e-mail repeat still keeps the submit from
        // going out.
        submitIgnored(R.string.registration_submit) { app.registrationViewModel.registrationState.value }
        rule.onNode(hasSetTextAction() and hasText("other@example.com")).performTextReplacement(mail)
        assertTrue(rule.onAllNodes(hasContentDescription("Invalid input")).fetchSemanticsNodes().isEmpty())

        // an address that has an account: the server's text in a pop-up; the form, corrected and sent while it shows, goes on
        fun mails(from: String, to: String) = repeat(2) { rule.onAllNodes(hasSetTextAction() and hasText(from))[0].performTextReplacement(to) }
        // Switches both fields to an address that already has an account, so the server refuses
        // the registration.
        mails(mail, "test@example.com")
        click(s(R.string.registration_submit))
        await("account exists") { rule.shows("An account for test@example.com exists already.") }
        mails("test@example.com", mail)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // a second tap on the same button counts after a second
        click(s(R.string.registration_submit))
        // as? keeps the wait from throwing while the state is not yet LoggedIn.
        await("logged in as the new user") { (app.sessionViewModel.loginState.value as? LoginState.LoggedIn)?.user?.login == mail }
        await("pay method select") { rule.shows(s(R.string.payMethod_title)) }
        val billing = (app.sessionViewModel.loginState.value as LoginState.LoggedIn).user.address.single()
        // DE is the isoCountry set by choosing Germany in the country list.
        assertEquals("Max Neu Hauptstrasse 2 10115 Berlin DE", billing.run { "$firstname $lastname $street $zip $city $isoCountry" })

        rule.runOnUiThread { nav().navigate(Destination.UpdateBillingAddress) }
        await("address form") { rule.shows(s(R.string.registration_update_submit)) }
        rule.onNode(hasSetTextAction() and hasText("Hauptstrasse 2")).performTextReplacement("Ringstrasse 7")
        // Opens the salutation choice by its current value; the !! fails the test if the
        // registration stored no salutation.
        rule.onNodeWithText(billing.salutation!!).performClick()
        rule.onNodeWithText(s(R.string.registration_user_salutation_male)).performClick()
        click(s(R.string.registration_update_submit))
        // The street is checked on the user read back after the update, not on the form.
        await("address read back") {
            (app.sessionViewModel.loginState.value as LoginState.LoggedIn).user.address.single().street == "Ringstrasse 7"
        }
        await("pay method select") { rule.shows(s(R.string.payMethod_title)) }
    }

    /** 15: the methods of the ordering details are listed; the chosen one goes into the checkout. */
    @Test
    fun payMethodSelectListsTheOrderingDetailsMethods() {
        home()
        cart("IN_APP")
        login()
        // Goes straight to the pay method select once the user is logged in, without passing
        // through the cart's submit.
        rule.runOnUiThread { nav().navigate(Destination.PaymethodSelect) }
        await("pay methods") { rule.shows(s(R.string.payMethod_title)) }
        // The methods listed must match the set in the ordering details loaded during home().
        listOf("PayPal", "Visa", "Mastercard", "American Express", "Maestro", "iDEAL").forEach { assertTrue(it, rule.shows(it)) }
        click("PayPal")
        click(s(R.string.payMethod_select))
        await("checkout") { rule.shows(s(R.string.cart_digital_paymentMethod)) }
        // The chosen method has to arrive in the checkout view model's information, not only on
        // the screen.
        assertEquals("PayPal", app.checkoutViewModel.checkoutInformation.value!!.payMethod.title)
    }

    /** 16: product and price in the cart; continue asks for the login first, then leads to the pay method. */
    @Test
    fun cartShowsProductAndPriceAndContinuesAfterLogin() {
        home()
        val option = cart("IN_APP")
        // The price total is the cart string formatted with the option's price, 9,95 €.
        listOf(option.product.title, s(R.string.cart_digital_priceTotal, "9,95 €")).forEach { assertTrue(it, rule.shows(it)) }
        // Two taps in quick succession on the same submit button.
        rule.onNode(hasText(s(R.string.cart_digital_submit)) and hasClickAction()).performTouchInput { click(); click() } // a quick double tap
        await("login first") { rule.shows(s(R.string.login_title)) }
        // The double tap must put exactly one login entry on the back stack.
        assertEquals(1, nav().currentBackStack.value.count { it.destination.hasRoute<Destination.Login>() })
        login()
        await("pay method select after the login") { rule.shows(s(R.string.payMethod_title)) }
        // Back in the cart while logged in, the submit leads straight to the pay method select.
        rule.runOnUiThread { nav().navigate(Destination.Cart) }
        await("cart") { rule.shows(s(R.string.cart_print_title)) }
        click(s(R.string.cart_digital_submit))
        // The cart's title must also be gone, so that it is known the cart was left rather than
        // covered.
        await("pay method select") { rule.shows(s(R.string.payMethod_title)) && !rule.shows(s(R.string.cart_print_title)) }
    }

    /** 17: overview, voucher, consents, declaration, payment page, finish; an unreachable server offers retry. */
    @Test
    fun checkoutPaysWithVoucherAndRetriesTheFailedFinish() {
        // Forwards to the real order server until it is switched down; it is kept in the field so
        // that stopApp can stop it.
        val relay = Relay(servers.xtciUrl).also { this.relay = it }
        // Set before home(), so the app's order-server calls from the start go through the relay.
        System.setProperty("idcam.xtci.url", relay.url)
        home()
        cart("IN_APP")
        login()
        rule.runOnUiThread { nav().navigate(Destination.PaymethodSelect) }
        await("pay methods") { rule.shows("Visa") }
        click("Visa")
        click(s(R.string.payMethod_select))
        await("overview") { rule.shows(s(R.string.cart_digital_billingAddress)) }
        // The overview shows the billing address of the test user, the product, the chosen method
        // and the undiscounted total.
        listOf("Erika Muster", "Teststrasse 1", "26122 Oldenburg", s(R.string.general_country_de), "ID card",
            s(R.string.cart_digital_paymentMethod), s(R.string.cart_digital_priceTotal, "9,95 €")).forEach { assertTrue(it, rule.shows(it)) }
        assertEquals("Visa", app.checkoutViewModel.checkoutInformation.value!!.payMethod.title)

        click(s(R.string.cart_digital_voucherCode))
        rule.onNode(hasSetTextAction()).performTextInput("NOPE1")
        click(s(R.string.general_ok))
        // An unknown code is refused, and the error names the code.
        await("voucher error") { rule.shows(s(R.string.cart_digital_voucherCode_error, "NOPE1")) }
        rule.onAllNodesWithText(s(R.string.general_ok)).onLast().performClick()
        rule.onNode(hasSetTextAction()).performTextReplacement("WELCOME10")
        click(s(R.string.general_ok))
        // WELCOME10 takes 1,00 € off: 9,95 − 1,00 = 8,95 €.
        await("voucher applied") { rule.shows(s(R.string.cart_digital_priceTotal, "8,95 €")) }
        assertTrue(rule.shows("-1,00 €"))

        // Scrolls the list until the submit button is composed and reachable.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(s(R.string.cart_digital_submit)))
        submitIgnored(R.string.cart_digital_submit) { app.checkoutViewModel.checkoutState.value } // terms and privacy not yet accepted
        // The toggles are fetched again for each index, since each click may recompose them; every
        // toggle is clicked once, the newsletter consent included.
        rule.onAllNodes(isToggleable()).fetchSemanticsNodes().indices.forEach { rule.onAllNodes(isToggleable())[it].performClick() }
        click(s(R.string.cart_digital_submit))
        // The newsletter toggle's consent is stored on the logged-in user.
        await("newsletter consent stored") { (app.sessionViewModel.loginState.value as LoginState.LoggedIn).user.newsLetterAccepted == true }
        // The payment page counts as loaded once the web view found in the window has loaded a
        // URL.
        await("payment page") { webView()?.let { shadowOf(it).lastLoadedUrl } != null }
        val web = webView()!!
        // The payment provider's part, done here: the declared order is paid and its success URL handed to the web view.
        val declared = servers.xtci.declaredOrders().single { shadowOf(web).lastLoadedUrl.contains("token=" + it.token) }
        declared.paid = true
        // The success URL is built with the order id and the token as query parameters.
        val success = "${declared.urlSuccess}?order_id=${declared.orderId}&token=${declared.token}"

        // From here on the relay answers 503, so the finish triggered by the success URL fails.
        relay.down = true
        // Hands the success URL to the web view client as a main-frame redirect, the way the
        // browser would after payment.
        rule.runOnUiThread { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(success)) }
        await("error with retry") { rule.shows(s(R.string.general_error)) && rule.shows(s(R.string.general_retry)) }
        assertTrue(app.checkoutViewModel.checkoutState.value is CheckoutState.Error)
        relay.down = false
        click(s(R.string.general_retry))
        // A longer limit, since the finish waits 5 s on the looper's clock and then runs again
        // after the retry.
        await("order summary", 30_000) { rule.shows(s(R.string.orderSummary_homeButton)) }
        val order = app.orderSummaryViewModel.currentOrder.value!!
        assertEquals("de.adult.id", order.orderInformation.order.productId)
        val orderNo = order.orderInformation.order.opsOrderNo!!
        // The order number ends in "-" and the order_id of the success URL; for order_id=123 it
        // has to end with "-123".
        assertTrue(orderNo.endsWith("-" + Regex("[?&]order_id=(\\d+)").find(success)!!.groupValues[1]))
        // Reads the order from the photo server with the app's own authorization header.
        val held = (URL("${servers.hertzUrl}/orders/by-id/${order.orderId}").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", app.authHeader) }.inputStream.reader().readText()
        // The stored order must carry the same opsOrderNo; the response body is the failure
        // message.
        assertTrue(held, held.contains("\"opsOrderNo\":\"$orderNo\""))
    }

    /** 18: a store order from the cart: the summary shows it with its QR code and photo; it is also in the home's orders. */
    @Test
    fun orderSummaryShowsTheNewOrderAndHomeListsIt() {
        home()
        // A store-channel option, whose submit goes to the order summary without a login.
        cart("STORE")
        // Kept, so the summary's photo details can be compared with what the cart held.
        val photo = app.cartViewModel.photoDetails.value!!
        click(s(R.string.cart_digital_submit))
        await("order summary") { rule.shows(s(R.string.orderSummary_homeButton)) }
        val order = app.orderSummaryViewModel.currentOrder.value!!
        assertTrue(rule.shows(s(R.string.orderSummary_title_print)))
        assertTrue(rule.shows(s(R.string.articleDetails_print_title, order.productDetails.product.title, order.productDetails.product.subTitle)))
        // The summary's order has a QR code and the same photo details the cart had.
        assertTrue(order.qr != null && order.photoDetails == photo)

        click(s(R.string.orderSummary_homeButton))
        await("home orders") { rule.shows(s(R.string.home_orders_title)) }
        // The home's order map is keyed by order id and must contain the new order.
        assertTrue(app.homeViewModel.order.value.containsKey(order.orderId))

        // an order the photo server no longer knows: the summary shows the error and offers the lookup again
        rule.runOnUiThread {
            // The id gone is unknown to the photo server; the empty callback ignores the result.
            app.orderSummaryViewModel.getOrderInfo(OrderBrief("gone", emptyList()), photo) {}
            nav().navigate(Destination.OrderSummary)
        }
        await("error with retry") { rule.shows(s(R.string.general_error)) && rule.shows(s(R.string.general_retry)) }
    }

    // ---------------------------------------------------------------------------------------------

    private fun s(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    /** Pumps (and lets the main looper's clock run: the order finish waits 5 s) until [done]. */
    private fun await(what: String, ms: Long = 20_000, done: () -> Boolean) = assertTrue(
        "$what; screen: ${rule.texts()}",
        rule.pump(ms) { done().also { if (!it) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) } },
    )

    /**
     * Only a clickable node with that text matches, so plain labels with the same text are
     * skipped; the pump with a never-met condition then lets the UI settle for 300 ms.
     */
    private fun click(text: String) {
        rule.onNode(hasText(text) and hasClickAction()).performClick()
        rule.pump(300) { false }
    }

    /**
     * Found by its placeholder, which shows only while the field is empty; filled fields are later
     * found by their value.
     */
    private fun field(placeholder: Int) = rule.onNode(hasSetTextAction() and hasText(s(placeholder)))

    /** Taps [button] while a required input is missing: no request goes out. */
    private fun submitIgnored(button: Int, state: () -> Any?) {
        // Compared with equals afterwards, so any new state, a loading state included, fails the
        // check.
        val before = state()
        rule.onNodeWithText(s(button)).performScrollTo().performClick()
        rule.pump(500) { false }
        assertEquals(before, state())
    }

    /**
     * Reads the tracking service's private navController by reflection; it throws if that field is
     * missing.
     */
    private fun nav(): NavController = TrackingService::class.java.getDeclaredField("navController")
        .apply { isAccessible = true }.get(IdCamApp.trackingService) as NavController

    /** Country select → onboarding skipped → home, with the order-server session open and the ordering details loaded. */
    private fun home() {
        await("country select") { rule.shows(s(R.string.countrySelection_submit)) }
        click(s(R.string.countrySelection_submit))
        // the settings store lives as long as the JVM: after the first test the onboarding counts as seen
        await("onboarding or home") { rule.shows(s(R.string.onboarding_skipButton)) || rule.shows(s(R.string.home_products_titleMain)) }
        // The skip button is tapped only when the onboarding is shown.
        if (rule.shows(s(R.string.onboarding_skipButton))) click(s(R.string.onboarding_skipButton))
        // Home alone is not enough: the order-server session has to be open and the pay methods
        // loaded, since the later steps read both.
        await("home with session") {
            app.sessionViewModel.xtciSessionState.value is XtciSessionState.Success && app.recordingInfoViewModel.paymethods.value.isNotEmpty()
        }
    }

    /** The ID card product with its [channel] option and a photo the photo server accepted, as validation hands them to the cart; the cart is shown. */
    private fun cart(channel: String): UiProductOption {
        // Loads the ID card product's details, from which the option list with the channels is
        // built.
        app.recordingInfoViewModel.loadProductDetails("de.adult.id")
        await("options") { app.optionSelectViewModel.option.value.any { it.transferChannelId == channel } }
        // A 450 × 580 JPEG with grey values from 100 to 199; at x=0, y=0 the pixel is 100 ×
        // 0x010101 = 0x646464.
        val jpeg = ByteArrayOutputStream().also { out ->
            val img = BufferedImage(450, 580, BufferedImage.TYPE_INT_RGB)
            for (y in 0 until 580) for (x in 0 until 450) img.setRGB(x, y, (100 + (x + y) % 100) * 0x010101)
            ImageIO.write(img, "jpg", out)
        }.toByteArray()
        // A blank bitmap of the same size for the element shown in the app; the validation reads
        // the JPEG bytes.
        val bitmap = Bitmap.createBitmap(450, 580, Bitmap.Config.ARGB_8888)
        app.validationViewModel.validate(jpeg, "de.adult.id", UiPhotoElement("p1", bitmap, null, null, true))
        await("validated") { app.validationViewModel.state.value is ValidationState.Done }
        val done = app.validationViewModel.state.value as ValidationState.Done
        // The photo server has to accept the picture, or the cart would receive a failed
        // validation.
        assertTrue(done.validationResult.validationResult.validationSuccess)
        // The first option with the asked channel; first throws if there is none.
        val option = app.optionSelectViewModel.option.value.first { it.transferChannelId == channel }
        // Photo and product are set before navigating, so the cart has both when it is first
        // shown.
        rule.runOnUiThread {
            app.cartViewModel.setPhotoDetails(PhotoDetails(bitmap, done.validationResult))
            app.cartViewModel.setProduct(option)
            nav().navigate(Destination.Cart)
        }
        await("cart") { rule.shows(s(R.string.cart_print_title)) }
        return option
    }

    /** Logs the replacement's test user in through the login view model, as the login screen does. */
    private fun login() {
        // The cast throws if the order-server session is not open, which home() has made sure of.
        val ocsId = (app.sessionViewModel.xtciSessionState.value as XtciSessionState.Success).ocsId
        rule.runOnUiThread { app.loginViewModel.login(app.sessionViewModel.server, LoginMode.Credentials(ocsId, "test@example.com", "Test1234!")) }
        await("logged in") { app.sessionViewModel.loginState.value is LoginState.LoggedIn }
        // The login view model's own response state has to show success too, not only the session.
        assertTrue(app.loginViewModel.loginResponseState.value is LoginResponseState.Success)
    }

    private fun webView(): WebView? {
        // Depth-first search of the view tree; it returns the first WebView found, or null if
        // there is none.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)
    }

    /**
     * A request as for a main-frame redirect without a user gesture, which is how the success URL
     * reaches the client after payment.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The order server as the app reaches it through a network that can fail: passes calls on, or answers 503 while [down]. */
    private class Relay(target: String) {
        /**
         * Written by the test thread and read on the HTTP server's thread, so the change is seen
         * by the next exchange.
         */
        @Volatile
        var down = false
        /**
         * Port 0 lets the system pick a free port on the loopback address.
         */
        val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path is handled alike: each request is sent as a POST with an XML content type
            // to the one target URL, whatever path it came in on.
            createContext("/") { ex ->
                val (code, body) = if (down) 503 to ByteArray(0) else (URL(target).openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    doOutput = true
                    setRequestProperty("Content-Type", "text/xml")
                    outputStream.use { it.write(ex.requestBody.readBytes()) }
                    responseCode to inputStream.readBytes()
                }
                // A length of -1 sends the status with no body, as the 503 answer has none.
                ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            // Starts listening when the relay is built, before its url is handed to the app.
            start()
        }
        /**
         * The path is only what the app is given; the handler ignores it.
         */
        val url = "http://127.0.0.1:${server.address.port}/xtci2.3/controller"
    }
}
