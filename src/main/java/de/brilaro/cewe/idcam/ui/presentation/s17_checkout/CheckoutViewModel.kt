/*
 * Drives the checkout screen: it checks voucher codes, updates the user, declares the order with
 * the chosen payment method, finishes it after payment and then uploads it to the Hertz server.
 * Each network step is launched in viewModelScope, and its result flow goes to a collector class
 * that writes this view model's internal LiveData and StateFlow fields directly. The steps chain
 * together. A Success voucher state supplies the coupon code for createOrderDeclaration, whose
 * collector sets InProgress. finishOrder's collector builds an Order and calls createOrderHertz,
 * whose collector hands the OrderBrief to the caller's callback.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.FormBasedPaymentInfo
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.OrderBrief
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.domain.model.VoucherCalculationFailure
import de.brilaro.cewe.idcam.domain.model.VoucherCalculationSuccess
import de.brilaro.cewe.idcam.domain.model.VoucherCouponSum
import de.brilaro.cewe.idcam.domain.model.VoucherOrder
import de.brilaro.cewe.idcam.domain.model.VoucherOrderPosition
import de.brilaro.cewe.idcam.domain.model.VoucherTransfer
import de.brilaro.cewe.idcam.domain.usecase.CreateOrderUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderDeclerationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFamilyCalculationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFinishUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserUpdateUseCase
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UserUpdateState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Each of the five use cases returns a flow that is collected inside a viewModelScope coroutine by
 * one of this package's collector classes.
 */
class CheckoutViewModel(
    private val postOrderDeclerationUseCase: PostOrderDeclerationUseCase,
    private val postOrderFinishUseCase: PostOrderFinishUseCase,
    private val postCreateOrderUseCase: CreateOrderUseCase,
    private val postUserUpdateUseCase: PostUserUpdateUseCase,
    private val postOrderFamilyCalculationUseCase: PostOrderFamilyCalculationUseCase
) : ViewModel() {

    /**
     * It is internal so the collector classes can set states such as InProgress and Error on it.
     * It has no value until the first set or reset.
     */
    internal val _checkoutState: MutableLiveData<CheckoutState> = MutableLiveData()
    val checkoutState: LiveData<CheckoutState> = _checkoutState
    /**
     * It is null before setCheckoutInformation is called and again after reset.
     */
    private val _checkoutInformation: MutableLiveData<CheckOutInformation?> = MutableLiveData()
    /**
     * It starts at Init, and only UserUpdateCollector moves it to Success or Error.
     */
    internal val _userUpdateState = MutableLiveData<UserUpdateState>(UserUpdateState.Init)
    val userUpdateState: LiveData<UserUpdateState> = _userUpdateState
    val checkoutInformation: LiveData<CheckOutInformation?>
        get() = _checkoutInformation

    /**
     * This is true while a long step runs. startLoading and the onStart of finishOrder's flow set
     * it, and endLoading and the error paths of OrderFinishCollector and OrderHertzCollector clear
     * it.
     */
    internal val _isLongRunningOperationRunning = MutableStateFlow(false)
    val isLongRunningOperationRunning: StateFlow<Boolean> = _isLongRunningOperationRunning.asStateFlow()

    /**
     * Upload share of the order creation on the photo server, 0 to 50, set by HertzProgressListener.
     */
    internal val _uploadProgress = MutableStateFlow(0)
    val uploadProgress: StateFlow<Int> = _uploadProgress.asStateFlow()

    /**
     * The query part of the last payment success URL. It outlives a later Error state, so a retry
     * can finish the order again.
     */
    var checkoutUrl: String? = null
        private set

    // LiveData für Voucher-spezifischen Status
    internal val _voucherState = MutableLiveData<VoucherState>(VoucherState.Init)
    /**
     * The states used here are Init, Loading, Failure for a code the server rejects, Error for a
     * failed request, and Success. Only Success feeds a coupon code into createOrderDeclaration.
     */
    val voucherState: LiveData<VoucherState> = _voucherState

    fun setVoucherStateToLoading(){
        _voucherState.value = VoucherState.Loading
    }
    fun setVoucherStateToInit(){
        _voucherState.value = VoucherState.Init
    }
    /**
     * Keeps the rejected code together with the server's error code and text. VoucherCodeCollector
     * calls this when the response head carries an error code other than "0".
     */
    fun setVoucherStateToFailure(errorCode : String?, code: String, errorText : String?){
        _voucherState.value = VoucherState.Failure(
            result = VoucherCalculationFailure(
                errorCode = errorCode,
                couponCode = code,
                errorText = errorText
            )
        )
    }
    /**
     * Sends the code, article id and currency to the order family calculation. The code is also
     * handed to VoucherCodeCollector, which stores it in the resulting Failure or Success, and
     * format is used only for the formatted sums.
     */
    fun checkVoucherCode(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        opsArticleId: Int,
        currency: String,
        code: String,
        format: String
    ) {
        viewModelScope.launch {
            // Loading is set inside the coroutine before the request. If the collector then
            // receives an Error whose error is null, the state stays Loading.
            setVoucherStateToLoading()
            postOrderFamilyCalculationUseCase.execute(
                server = server,
                session = connectionMode,
                transferModel = listOf("1"),
                opsArticleId = opsArticleId.toString(),
                discountType = listOf("-"),
                group = OrderFamilyCalculationRequest.Group.SERVICE,
                inputSource = OrderFamilyCalculationRequest.InputSource.S0,
                deliveryType = OrderFamilyCalculationRequest.DeliveryType.D1,
                currency = currency,
                voucherCode = code
            ).collect(VoucherCodeCollector(code, this@CheckoutViewModel, format))
        }
    }

    fun getUnformattedPrice(price: String): Double {
        return try {
            price.toDouble() / 100
        } catch (e: NumberFormatException) {
            0.0
        }
    }

    /**
     * Unlike getUnformattedPrice, a non-numeric value throws NumberFormatException here. A
     * non-empty format must contain both ',' and '.', because otherwise indexOf returns -1 and the
     * lookup throws. Its last character is used as the currency sign.
     */
    fun formatCurrency(value: String, format: String): String {
        val numericValue = value.toDouble() / 100

        // With an empty format, the device's default locale picks the decimal mark, and no
        // currency is added. For example, "12345" gives "123.45" under a US locale and "123,45"
        // under a German one.
        if (format.isEmpty()) {
            return String.format("%.2f", numericValue)
        }

        val currency = format.takeLast(1)
        // Each separator is read back at the index where it was found, so separator1 is always ','
        // and separator2 is always '.'. The replacements below therefore swap the US grouping and
        // decimal marks.
        val separator1 = format[format.indexOf(",")]
        val separator2 = format[format.indexOf(".")]

        // Formatted in Locale.US ("1,234.50"), so value "123450" and a format ending in '€' give
        // "1.234,50 €" whatever the device locale.
        return String.format(Locale.US, "%,.2f", numericValue)
            // Temporarily mark grouping separators so they are not hit by the decimal replacement
            .replace(',', 'X')
            .replace('.', separator1)
            .replace('X', separator2) + " $currency"
    }

    // Methode zur Umwandlung von OrderFamilyCalculationResponse in VoucherCalculation
    fun mapToVoucherCalculation(response: OrderFamilyCalculationResponse, code : String, format : String): VoucherCalculationSuccess {
        // A response without content yields zero for every total. formatCurrency treats these sums
        // as hundredths.
        val totalParts = response.content?.totalParts ?: 0
        val totalBillSum = response.content?.totalBillSum ?: 0
        val totalCouponSum = response.content?.totalCouponSum ?: 0
        val totalTransfer = response.content?.totalTransfer ?: 0
        val totalProductsSum = response.content?.totalProductsSum ?: 0
        val totalProductsQuantity = response.content?.totalProductsQuantity ?: 0

        // Only the coupon and bill sums get formatted strings. For example, a totalBillSum of 1250
        // with the format "1,000.00 €" gives "12.50", then "12,50", then "12,50 €".
        val formattedCouponSum = formatCurrency(totalCouponSum.toString(), format)
        val formattedBillSum = formatCurrency(totalBillSum.toString(), format)

        // Every order is mapped, but only the first one is kept. If there are no orders or the
        // list is null, the result is a placeholder order with an empty groupId and an all-empty
        // position.
        val vouchers = response.content?.orders?.map { order ->
            val groupId = order.groupId
            val billSum = order.billSum
            val couponCode = order.couponSum?.let{
                VoucherCouponSum(
                    code = it.code,
                    couponSum = it.couponSum
                )
            }
            val transfer = order.transfer?.let{
                VoucherTransfer(
                    id = it.id,
                    model = it.model,
                    price = it.price,
                    discountType = it.discountType,
                    discountLevel = it.discountLevel
                )
            }
            val productsSum = order.productsSum
            val productsQuantity = order.productsQuantity
            // Only the first order position is carried over. Missing string fields become "",
            // while discountLevel is passed through as it is. An order without positions gets the
            // empty placeholder with discountLevel 0.
            val orderPosition = order.orderPositions?.firstOrNull()?.let{
                VoucherOrderPosition(
                    pos = it.pos ?: "",
                    artId = it.artId ?: "",
                    quantity = it.quantity ?: "",
                    price = it.price ?: "",
                    totalPrice = it.totalPrice ?: "",
                    discountType = it.discountType ?: "",
                    discountLevel = it.discountLevel
                )
            } ?: VoucherOrderPosition("", "","","","","",0)
            VoucherOrder(
                groupId = groupId,
                billSum = billSum,
                couponSum = couponCode,
                transfer = transfer,
                productsSum = productsSum,
                productsQuantity = productsQuantity,
                orderPositions = orderPosition
            )
        }?.firstOrNull() ?:  VoucherOrder(groupId = "", orderPositions = VoucherOrderPosition("", "","","","","",0))
        return VoucherCalculationSuccess(
            totalParts = totalParts,
            totalBillSum = totalBillSum,
            totalCouponSum = totalCouponSum,
            totalTransfer = totalTransfer,
            totalProductsSum = totalProductsSum,
            totalProductsQuantity = totalProductsQuantity,
            formattedCouponSum = formattedCouponSum,
            formattedTotalBillSum = formattedBillSum,
            couponCode = code,
            orders = vouchers
        )
    }

    /**
     * Sends only the login, the optional password, the newsletter choice and the DoiStrategy, with
     * no addresses. The result reaches userUpdateState through UserUpdateCollector, which also
     * takes the session so Success can carry its ocsId.
     */
    fun updateUser(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        login: String,
        pwd: String? = null,
        newsLetterActivated: Boolean,
        doiStrategy: DoiStrategy = DoiStrategy.NONE,
    ) {
        viewModelScope.launch {
            val userUpdateResponseFlow = postUserUpdateUseCase.execute(
                server = server,
                connectionMode = connectionMode,
                login = login,
                pwd = pwd,
                doi = doiStrategy,
                adresses = null,
                acceptNewsLetter = newsLetterActivated
            )
            userUpdateResponseFlow.collect(UserUpdateCollector(this@CheckoutViewModel, connectionMode))
        }
    }

    fun setCheckoutInformation(info: CheckOutInformation) {
        _checkoutInformation.value = info
    }

    /**
     * Clears checkout, information, voucher state and the kept checkout URL. userUpdateState and
     * the loading flag are left as they are.
     */
    fun reset() {
        checkoutUrl = null
        _checkoutState.value = CheckoutState.Init
        _checkoutInformation.value = null
        _voucherState.value = VoucherState.Init
    }

    /**
     * Declares the order on the server with the billing address, payment info, transfer and
     * article ids, test flag, currency and any accepted coupon. OrderDeclarationCollector turns
     * the answer into InProgress or Error.
     */
    fun createOrderDeclaration(
        server: XTCIServerData,
        ocsid: String,
        billingAddress: String,
        paymentMethod: PayMethod,
        transferId: Int,
        opsArticleId: Int,
        testProduct: Boolean = false,
        currency: String
    ) {
        // Rufen Sie den Coupon-Code aus dem aktuellen Voucher-Status ab
        val couponCode = when (val currentVoucherState = _voucherState.value) {
            is VoucherState.Success -> currentVoucherState.result.couponCode
            else -> null
        }

        val formBasedPaymentInfo = getFormBasedPaymentInfo(
            paymentMethod.paymethod,
            paymentMethod.ccBrand,
            paymentMethod.otfBrand
        )

        // The coupon code and payment info are fixed before launch, so a voucher state change
        // during the request does not alter it. Any voucher state other than Success sends no
        // coupon.
        viewModelScope.launch {
            val response = postOrderDeclerationUseCase.execute(
                server = server,
                session = ConnectionMode.Session(ocsId = ocsid),
                billingAddress = billingAddress,
                paymethod = formBasedPaymentInfo,
                transferId = transferId.toString(),
                opsArticleId = opsArticleId.toString(),
                testProduct = testProduct,
                couponCode = couponCode,
                currency = currency
            )
            response.collect(OrderDeclarationCollector(this@CheckoutViewModel))
        }
    }

    /**
     * Every '&' becomes "&amp;": "a=1&b=2" gives "a=1&amp;b=2". repairUrl reverses this.
     */
    fun replaceAmpersands(query: String): String {
        return query.replace("&", "&amp;")
    }

    /**
     * Returns everything after the first '?', so "p?a=1&b=2" gives "a=1&b=2". A URL without '?'
     * gives an empty string, not null.
     */
    fun extractQueryPart(url: String): String {
        val index = url.indexOf('?')
        return if (index != -1) {
            url.substring(index + 1)
        } else {
            ""
        }
    }

    fun getFormBasedPaymentInfo(
        id: PaymentMethod,
        ccBrand: FormBasedPaymentInfo.CcBrand?,
        otfBrand: FormBasedPaymentInfo.OtfBrand?
    ): FormBasedPaymentInfo {
         // Only the method, the server-side URL flag and the two brands are set. The template is
         // off, and every other field is null.
         return FormBasedPaymentInfo(
            payMethodId = id,
            forceServerSideUrlCalculation = true,
            ccBrand = ccBrand,
            otfBrand = otfBrand,
            template = false,
            templateName = null,
            urlSuccess = null,
            urlFailure = null,
            urlBack = null,
            maestroAddrCountryCode = null,
            maestroAddrCity = null,
            maestroAddrZip = null,
            maestroAddrStreet = null,
            maestroAddrStreetNr = null
        )
    }

    fun setCheckOutStateToOverView(checkOutInformation: CheckOutInformation) {
        _checkoutState.value = CheckoutState.OverView(checkOutInformation)
    }

    /**
     * checkoutUrl is set before Success is published, so both carry the same value. For example,
     * "p?a=1&b=2" gives "a=1&amp;b=2", a URL without '?' gives "", and null gives null.
     */
    fun setCheckOutStateToSuccess(url: String?) {
        checkoutUrl = url?.let { replaceAmpersands(extractQueryPart(it)) }
        _checkoutState.value = CheckoutState.Success(
            checkoutUrl = checkoutUrl
        )
    }

    fun setCheckOutStateToFailure() {
        _checkoutState.value = CheckoutState.Failure
    }

    /**
     * Keeps the whole Error result and tags which step failed. The collectors use
     * PostOrderDecleration, FinishOrder and CreateOrder.
     */
    fun setCheckOutStateToError(message: BaseResult.Error, type: CheckoutProcess) {
        _checkoutState.value = CheckoutState.Error(message = message, process = type)
    }

    /**
     * Turns "&amp;" back into '&'. OrderDeclarationCollector applies this to the form-based
     * payment URL.
     */
    fun repairUrl(url: String?): String? {
        return url?.replace("&amp;", "&")
    }

    fun startLoading() {
        _isLongRunningOperationRunning.value = true
    }

    fun endLoading() {
        _isLongRunningOperationRunning.value = false
    }

    /**
     * Finishes the order for the session in info.login with the given query string. The loading
     * flag goes true when collection starts, and OrderFinishCollector then either sets Error or
     * goes on to createOrderHertz with the same callback.
     */
    fun finishOrder(
        server: XTCIServerData,
        info: CheckOutInformation,
        queryString: String?,
        onOrderCreated: (OrderBrief) -> Unit
    ) {
        viewModelScope.launch {
            postOrderFinishUseCase.execute(
                server,
                ConnectionMode.Session(ocsId = info.login.ocsId),
                queryString,
                null
            ).onStart {
                _isLongRunningOperationRunning.value = true
            }.collect(OrderFinishCollector(info, this@CheckoutViewModel, onOrderCreated))
        }
    }

    /**
     * The Hertz client and server are read from the app-wide session view model when the coroutine
     * runs. Upload progress flows through HertzProgressListener into uploadProgress, and the
     * result flows through OrderHertzCollector.
     */
    fun createOrderHertz(order: Order, onOrderCreated: (OrderBrief) -> Unit) {
        viewModelScope.launch {
            val client = IdCamApp.appModule.sessionViewModel.hertzClient
            val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
            val progressListener = HertzProgressListener(this@CheckoutViewModel)
            val flow = postCreateOrderUseCase.execute(
                order, client, hertzServer, progressListener
            )
            flow.collect(OrderHertzCollector(onOrderCreated, this@CheckoutViewModel))
        }
    }
}
