/*
 * Tests CheckoutViewModel with a dynamic proxy standing in for the XTCI order server interface.
 * Each call through the proxy records its request in sent and answers with whatever answer holds
 * at that moment. A test therefore sets answer, calls the view model, and then checks two things.
 * First, it turns the recorded request back into XML and compares its elements and attributes.
 * Second, it reads the view model's resulting state. The tests cover the voucher check, the order
 * declaration and the URL handling of the payment web page.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.compose.runtime.mutableStateOf
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.FormBasedPaymentInfo
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclarationRequest
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.domain.model.VoucherCalculationFailure
import de.brilaro.cewe.idcam.domain.repository.XTCI
import de.brilaro.cewe.idcam.domain.usecase.CreateOrderUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderDeclerationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFamilyCalculationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFinishUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserUpdateUseCase
import de.brilaro.cewe.idcam.IdCamApp
import java.io.StringReader
import java.lang.reflect.Proxy
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.w3c.dom.Element
import org.xml.sax.InputSource

/** The checkout rules: the basket to the order calculation, the voucher states, the order declaration, the payment page's URLs. */
@RunWith(RobolectricTestRunner::class)
class CheckoutRulesTest {
    /**
     * Its url is passed to generateXml when the recorded requests are rendered for comparison.
     */
    private val server = XTCIServerData.createLive()
    /**
     * JUnit makes a new test class instance per test method, so this list starts empty in each
     * test. It then grows in call order.
     */
    private val sent = mutableListOf<Any>()
    /**
     * Any XTCI call made before a test sets answer receives this error result.
     */
    private var answer: Any = BaseResult.Error(status = 0)

    /** The order server's interface: records each request and answers [answer]. */
    private val xtci = Proxy.newProxyInstance(XTCI::class.java.classLoader, arrayOf(XTCI::class.java)) { _, _, args ->
        sent += args[1]
        // Every XTCI method answers with a one-element flow of the current answer, whatever its
        // declared type. The recorded request is the call's second argument.
        flowOf(answer)
    } as XTCI

    /**
     * Each XTCI use case wraps the same proxy. CreateOrderUseCase instead gets the app module's
     * real order repository.
     */
    private val vm = CheckoutViewModel(
        PostOrderDeclerationUseCase(xtci), PostOrderFinishUseCase(xtci), CreateOrderUseCase(IdCamApp.appModule.orderRepo),
        PostUserUpdateUseCase(xtci), PostOrderFamilyCalculationUseCase(xtci),
    )

    /**
     * In the declaration, Visa is expected as pay method 1 with brand VISA, and PayPal as pay
     * method 14 with no card brand.
     */
    private val visa = PayMethod(R.drawable.paymethod_1_0, "Visa", PaymentMethod.CREDIT_CARD, FormBasedPaymentInfo.CcBrand.VISA, null)
    private val payPal = PayMethod(R.drawable.paymethod_14, "PayPal", PaymentMethod.PAYPAL, null, null)

    @Test
    fun voucherCheckSendsTheBasketAndItsAnswerSetsTheVoucherState() {
        // A nonzero errorcode with its coupon_code and errortext must become a voucher Failure
        // carrying code 20, coupon NOPE and the text.
        answer = BaseResult.Success(response("<head><errorcode coupon_code=\"NOPE\">20</errorcode><errortext>not valid</errortext></head>"))
        vm.checkVoucherCode(server, ConnectionMode.Session("S1"), 6858, "EUR", "NOPE", "#.##0,00 €")
        // single() also asserts that the check sent exactly one request.
        val basket = xml((sent.single() as OrderFamilyCalculationRequest).generateXml(server.url.toString()))
        assertEquals(listOf("S1", "1", "6858", "1", "NOPE", "EUR"), listOf(
            basket.text("ocsid"), basket.text("transfer_model"), basket.attr("orderposition", "art_id"),
            basket.attr("orderposition", "quantity"), basket.attr("coupon_campaign", "code"), basket.attr("currency", "id"),
        ))
        assertEquals(VoucherState.Failure(VoucherCalculationFailure("20", "NOPE", "not valid")), vm.voucherState.value)

        // Bill sum 123395 cents is the product sum 123495 minus the coupon sum 100. Formatted with
        // the server pattern, these are expected as "1.233,95 €" and "1,00 €".
        answer = BaseResult.Success(response("<head><errorcode coupon_code=\"WELCOME10\">0</errorcode></head><content><total_parts>1</total_parts>" +
            "<total_bill_sum>123395</total_bill_sum><total_coupon_sum>100</total_coupon_sum><total_transfer>0</total_transfer>" +
            "<total_products_sum>123495</total_products_sum><total_products_quantity>1</total_products_quantity></content>"))
        vm.checkVoucherCode(server, ConnectionMode.Session("S1"), 6858, "EUR", "WELCOME10", "#.##0,00 €")
        val success = (vm.voucherState.value as VoucherState.Success).result
        assertEquals(listOf("WELCOME10", "1.233,95 €", "1,00 €"), listOf(success.couponCode, success.formattedTotalBillSum, success.formattedCouponSum))

        // A transport error rather than a server answer must give VoucherState.Error, and
        // setVoucherStateToInit must bring back Init.
        answer = BaseResult.Error(status = 503, error = "Service Unavailable")
        vm.checkVoucherCode(server, ConnectionMode.Session("S1"), 6858, "EUR", "WELCOME10", "#.##0,00 €")
        assertTrue(vm.voucherState.value is VoucherState.Error)
        vm.setVoucherStateToInit()
        assertEquals(VoucherState.Init, vm.voucherState.value)
    }

    @Test
    fun orderDeclarationCarriesPayMethodAddressArticleAndOnlyAnAppliedVoucher() {
        // Only the voucher state decides the coupon. This Success carries WELCOME10 into the first
        // declaration. The Failure set below must leave the second declaration without any
        // coupon_campaign element.
        vm._voucherState.value = VoucherState.Success(
            vm.mapToVoucherCalculation(response("<head><errorcode>0</errorcode></head>"), "WELCOME10", "#.##0,00 €")
        )
        // By the assertions below, S1 is the session id, 700100 the billing address id, 9367 the
        // transfer id and 6858 the article id.
        vm.createOrderDeclaration(server, "S1", "700100", visa, 9367, 6858, currency = "EUR")
        vm._voucherState.value = VoucherState.Failure(VoucherCalculationFailure("20", "NOPE", null))
        vm.createOrderDeclaration(server, "S1", "700100", payPal, 9367, 6858, currency = "EUR")

        // The two recorded declarations in call order: the card one first, then PayPal.
        val (card, wallet) = sent.map { xml((it as OrderDeclarationRequest).generateXml(server.url.toString())) }
        assertEquals(listOf("S1", "700100", "1", "1", "VISA", "9367", "6858", "WELCOME10", "EUR"), listOf(
            card.text("ocsid"), card.attr("billing_address", "id"), card.attr("pay_method", "id"),
            card.attr("form_based_payment_info", "paymethod_id"), card.attr("form_based_payment_info", "cc_brand"),
            card.attr("transfer", "id"), card.attr("orderposition", "art_id"), card.attr("coupon_campaign", "code"), card.attr("currency", "id"),
        ))
        // DOM getAttribute gives "" for an attribute that is absent or empty, so PayPal must carry
        // no non-empty cc_brand. item(0) is null when no coupon_campaign element exists.
        assertEquals(listOf("14", "14", "", null), listOf(
            wallet.attr("pay_method", "id"), wallet.attr("form_based_payment_info", "paymethod_id"),
            wallet.attr("form_based_payment_info", "cc_brand"), wallet.getElementsByTagName("coupon_campaign").item(0),
        ))
    }

    @Test
    fun paymentPageReportsTheSuccessUrlsQueryAndTheFailureUrl() {
        // Holds the address the payment page is on; the client is expected to write each followed
        // URL here.
        val current = mutableStateOf("https://pay.example/page")
        val client = PaymentWebViewClient(
            { vm.repairUrl(it) ?: "" }, "https://shop.example/ok", { vm.setCheckOutStateToSuccess(it) },
            "https://shop.example/fail", { vm.setCheckOutStateToFailure() }, current,
        )
        // An ordinary payment step is not overridden. Its &amp; must be repaired to & in current,
        // and no checkout state may be set yet.
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://pay.example/step2?a=1&amp;b=2")))
        assertEquals("https://pay.example/step2?a=1&b=2", current.value)
        assertNull(vm.checkoutState.value)

        // A URL under the success address must pass its query to setCheckOutStateToSuccess. The
        // query is expected there and in checkoutUrl with & written as &amp;.
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://shop.example/ok?order_id=7&token=t")))
        assertEquals(CheckoutState.Success("order_id=7&amp;token=t"), vm.checkoutState.value)
        assertEquals("order_id=7&amp;token=t", vm.checkoutUrl)

        // The failure address must set Failure, while the checkoutUrl from the earlier success
        // stays unchanged.
        client.shouldOverrideUrlLoading(null, request("https://shop.example/fail?order_id=7"))
        assertEquals(CheckoutState.Failure, vm.checkoutState.value)
        assertEquals("order_id=7&amp;token=t", vm.checkoutUrl)
    }

    /** Read as the order server's answers are read (XTCIImpl). */
    private fun response(body: String): OrderFamilyCalculationResponse =
        XmlMapper(JacksonXmlModule().apply { setDefaultUseWrapper(false); setXMLTextElementName("text") }).registerKotlinModule()
        .readValue("<orderfamilycalculation>$body</orderfamilycalculation>", OrderFamilyCalculationResponse::class.java)

    /**
     * Loading of external DTDs is switched off, so parsing the generated XML fetches nothing even
     * if it names a DTD.
     */
    private fun xml(text: String): Element = DocumentBuilderFactory.newInstance()
        .apply { setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        .newDocumentBuilder().parse(InputSource(StringReader(text))).documentElement

    /**
     * A missing tag gives a null node, so the test fails with an exception rather than a value
     * mismatch.
     */
    private fun Element.text(tag: String) = getElementsByTagName(tag).item(0).textContent.trim()

    /**
     * Looks at the first element with that tag anywhere in the document. A missing tag fails the
     * cast on null.
     */
    private fun Element.attr(tag: String, name: String) = (getElementsByTagName(tag).item(0) as Element).getAttribute(name)

    /**
     * Only the URL varies; the other members return the fixed values of a plain main-frame GET
     * without a gesture.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
}
