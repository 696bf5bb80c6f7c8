/*
 * Supplies the recording info screen with product notes and ordering options. Product loading
 * clears the info tiles, fetches product details, publishes them and appends one tile per note.
 * Ordering loading queries an XTCI server and publishes a success or error state. A successful
 * response also sets the first listed currency and rebuilds the payment method list, in which each
 * entry needs both a logo and a PaymentMethod mapping. Each public loader launches its own
 * coroutine in viewModelScope, so its results arrive asynchronously through the exposed LiveData
 * and StateFlow properties.
 */
package de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.FormBasedPaymentInfo
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.CreditCard
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.Currency
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OnlineTransferMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.XtciPayMethod
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.usecase.GetProductDetailsByProductIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetOrderingDetailsUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RecordingInfoViewModel(
    private val getProductDetailsByProductIdUseCase: GetProductDetailsByProductIdUseCase,
    private val getOrderingDetailsUseCase: GetOrderingDetailsUseCase,
) : ViewModel() {

    /**
     * Filled with postValue from loadProductDetails and left unchanged when that load fails.
     */
    private val _productDetails = MutableLiveData<ProductDetails>()
    val productDetails: LiveData<ProductDetails>
        get() = _productDetails

    /**
     * Cleared at the start of each loadProductDetails call and then grown one note at a time.
     */
    private val _infoTiles = MutableStateFlow<List<UiProductNote>>(emptyList())
    val infoTiles: StateFlow<List<UiProductNote>> = _infoTiles.asStateFlow()

    /**
     * Starts as Init and becomes Success or Error once the ordering response is judged.
     */
    private val _orderingDetails = MutableLiveData<OrderingDetailsState>(
        OrderingDetailsState.Init
    )
    val orderingDetails: LiveData<OrderingDetailsState> = _orderingDetails

    /**
     * Stays null until a successful ordering response lists at least one currency.
     */
    private val _currency = MutableStateFlow<Currency?>(null)
    val currency: StateFlow<Currency?> = _currency.asStateFlow()

    /**
     * Replaced as a whole by initPayMethods after each successful ordering response.
     */
    private val _paymethods = MutableStateFlow<List<de.brilaro.cewe.idcam.domain.model.PayMethod>>(emptyList())
    val paymethods: StateFlow<List<de.brilaro.cewe.idcam.domain.model.PayMethod>> = _paymethods.asStateFlow()

    /**
     * Assigns a new list instead of mutating the old one, so the StateFlow sees an unequal value
     * and emits. Each appended tile produces its own emission.
     */
    private fun addInfoTileToList(tile: UiProductNote) {
        _infoTiles.value = _infoTiles.value + tile
    }

    fun getOrderingDetails(
        server: XTCIServerData,
        connectionMode: ConnectionMode.StateLess
    ) {
        viewModelScope.launch {
            getOrderingDetailsUseCase.execute(server, connectionMode)
                .collect {
                    when (it) {
                        is BaseResult.Success -> {
                            val detail = it.data
                            val code: Int? = detail.head?.errorCode
                            // Success needs a head whose errorCode is exactly 0. For example,
                            // errorCode 5 or a null code yields Error with the head's errorText.
                            if (detail.head != null && code != null && code == 0) {
                                _orderingDetails.value = OrderingDetailsState.Success(detail)
                                // Takes the first listed currency. A null or empty list leaves
                                // the currency unchanged.
                                detail.content?.currencies?.currency?.firstOrNull()?.let { currency ->
                                    _currency.value = currency
                                }
                                // Runs only on success, so a failed response keeps the previous
                                // payment methods and currency.
                                initPayMethods(
                                    payMethod = detail.content?.payMethods?.xtciPayMethod,
                                    creditCard = detail.content?.creditCards?.creditCard,
                                    onlineTransferMethod = detail.content?.onlineTransferMethods?.onlineTransferMethod
                                )
                            } else {
                                // A missing head or missing errorText gives an Error carrying an
                                // empty string.
                                _orderingDetails.value = OrderingDetailsState.Error(
                                    detail.head?.errorText ?: ""
                                )
                            }
                        }
                        // Error case
                        is BaseResult.Error -> {
                            val errorMessage = it.error
                            // A null error message leaves the state as it was, for example still
                            // Init.
                            if (errorMessage != null) {
                                _orderingDetails.value = OrderingDetailsState.Error(errorMessage)
                            }
                            println("Some other exception occurred!")
                        }
                    }
                }
        }
    }

    /**
     * Builds the list in three passes: form-based methods other than ids 1 and 9 in server order,
     * then one entry per credit card brand, then one per online transfer method. Brand entries
     * appear only when id 1 or 9 is present in payMethod. Any entry lacking a logo or a
     * PaymentMethod mapping is silently dropped.
     */
    private fun initPayMethods(
        payMethod: List<XtciPayMethod>?,
        creditCard: List<CreditCard>?, onlineTransferMethod: List<OnlineTransferMethod>?
    ) {
        val payMethods = mutableListOf<de.brilaro.cewe.idcam.domain.model.PayMethod>()
        var containsCC = false
        var containsOT = false
        payMethod?.let { pm ->
            pm.forEach {

                // 1 = credit card
                if (it.id == 1) {
                    containsCC = true
                }

                // 9 = online transfer
                if (it.id == 9) {
                    containsOT = true
                }

                // Ids 1 and 9 are never added here. They only set the flags above, whether or not
                // they are form based, and are expanded into their sub-lists further down.
                if (it.formBased) {
                    if (it.id != 1 && it.id != 9) {
                        // check if logo for supported paymethod is available
                        val icon = getLogoById(it.id.toString())
                        val paymentMethod = getPaymentMethodById(it.id.toString())
                        if (icon != null && paymentMethod != null) {
                            payMethods.add(
                                de.brilaro.cewe.idcam.domain.model.PayMethod(
                                    resImg = icon,
                                    paymethod = paymentMethod,
                                    title = it.name,
                                    ccBrand = null,
                                    otfBrand = null
                                )
                            )
                        }
                    }
                }
            }
        }

        if (containsCC) {
            creditCard?.let { cc ->
                cc.forEach {
                    // The logo key combines the parent id with the brand id. Only "1_0", "1_1",
                    // "1_2" and "1_8" exist, so a card with id 3 yields no entry.
                    val icon = getLogoById("1_${it.id}")
                    val paymentMethod = getPaymentMethodById("1")
                    if (icon != null && paymentMethod != null) {
                        payMethods.add(
                            de.brilaro.cewe.idcam.domain.model.PayMethod(
                                resImg = icon,
                                paymethod = paymentMethod,
                                title = it.name,
                                ccBrand = getCcBrand(it.id),
                                otfBrand = null
                            )
                        )
                    }
                }
            }
        }
        if (containsOT) {
            onlineTransferMethod?.let { ot ->
                ot.forEach {
                    // Only "9_0" has a logo, so only the transfer method with id 0 can produce an
                    // entry.
                    val icon = getLogoById("9_${it.id}")
                    val paymentMethod = getPaymentMethodById("9")
                    if (icon != null && paymentMethod != null) {
                        payMethods.add(
                            de.brilaro.cewe.idcam.domain.model.PayMethod(
                                resImg = icon,
                                paymethod = paymentMethod,
                                title = it.name,
                                ccBrand = null,
                                otfBrand = getOtfBrand(it.id)
                            )
                        )
                    }
                }
            }
        }
        // Assigned even when empty, which clears any list from an earlier response.
        _paymethods.value = payMethods
    }

    /**
     * Passes the sub-method id straight to the enum's fromId lookup and returns its nullable
     * result.
     */
    fun getOtfBrand(id: Int): FormBasedPaymentInfo.OtfBrand? {
        return FormBasedPaymentInfo.OtfBrand.fromId(id)
    }

    /**
     * Passes the card id straight to the enum's fromId lookup and returns its nullable result.
     */
    fun getCcBrand(id: Int): FormBasedPaymentInfo.CcBrand? {
        return FormBasedPaymentInfo.CcBrand.fromId(id)
    }

    /**
     * Keys are strings, so callers pass the numeric id through toString. Composite logo keys such
     * as "1_2" match nothing, which is why the brand passes look up "1" and "9" instead. Both "35"
     * and "41" resolve to GOOGLE_PAY. Any unlisted id returns null.
     */
    fun getPaymentMethodById(id: String): PaymentMethod? {
        val paymethod = when (id) {
            "0" -> PaymentMethod.PAYMENT_AT_STORE
            "1" -> PaymentMethod.CREDIT_CARD
            "2" -> PaymentMethod.DEBIT_NOTE
            "3" -> PaymentMethod.BILL
            "4" -> PaymentMethod.EXTERNAL
            "8" -> PaymentMethod.CASH_ON_DELIVERY
            "9" -> PaymentMethod.ONLINE_TRANSFER
            "14" -> PaymentMethod.PAYPAL
            "17" -> PaymentMethod.TRUSTLY
            "16" -> PaymentMethod.PAY_U
            "18" -> PaymentMethod.SOFORTUBERWEISUNG
            "21" -> PaymentMethod.PAYROLL
            "19" -> PaymentMethod.BRAZILIAN_CHECK_CARD
            "24" -> PaymentMethod.PAYDIREKT
            "30" -> PaymentMethod.MOBILE_PAY
            "35" -> PaymentMethod.GOOGLE_PAY
            "39" -> PaymentMethod.BANCONTACT
            "40" -> PaymentMethod.APPLE_PAY
            "41" -> PaymentMethod.GOOGLE_PAY
            else -> null
        }
        return paymethod
    }

    /**
     * Holds plain ids for generic methods and "parent_brand" keys for card and transfer brands. A
     * missing key returns null, which excludes that method from the list.
     */
    fun getLogoById(id: String): Int? {
        val logo = when (id) {
            "0" -> R.drawable.paymethod_0
            "1_0" -> R.drawable.paymethod_1_0
            "1_1" -> R.drawable.paymethod_1_1
            "1_2" -> R.drawable.paymethod_1_2
            "1_8" -> R.drawable.paymethod_1_8
            "2" -> R.drawable.paymethod_2
            "3" -> R.drawable.paymethod_3
            "8" -> R.drawable.paymethod_8
            "9_0" -> R.drawable.paymethod_9_0
            "10" -> R.drawable.paymethod_10
            "14" -> R.drawable.paymethod_14
            "16" -> R.drawable.paymethod_16
            "17" -> R.drawable.paymethod_17
            "18" -> R.drawable.paymethod_18
            "21" -> R.drawable.paymethod_21
            "24" -> R.drawable.paymethod_24
            "25" -> R.drawable.paymethod_25
            "34" -> R.drawable.paymethod_34
            "30" -> R.drawable.paymethod_30
            "35" -> R.drawable.paymethod_35
            "36" -> R.drawable.paymethod_36
            "37" -> R.drawable.paymethod_37
            "39" -> R.drawable.paymethod_39
            "40" -> R.drawable.paymethod_40
            "41" -> R.drawable.paymethod_41
            else -> null
        }
        return logo
    }

    fun loadProductDetails(id: String) {
        // Tracking is updated with the requested id before the load begins, whatever its outcome.
        IdCamApp.trackingService.updateTrackingData(id)
        // Cleared synchronously so tiles from an earlier product disappear before the new result
        // arrives.
        _infoTiles.value = emptyList()

        viewModelScope.launch {
            getProductDetailsByProductIdUseCase.execute(
                id,
                IdCamApp.appModule.sessionViewModel.hertzClient,
                IdCamApp.appModule.sessionViewModel.hertzServer
            ).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        // postValue applies later on the main thread, while the tiles below are
                        // appended right away, one emission per note.
                        _productDetails.postValue(result.data)
                        IdCamApp.trackingService.onStateShootingInstructions()
                        result.data.notes.forEach { productNote ->
                            addInfoTileToList(
                                UiProductNote(
                                    title = productNote.title,
                                    content = productNote.text,
                                    images = productNote.icons
                                )
                            )
                        }
                    }

                    is BaseResult.Error -> {
                        // A failed load leaves the tiles empty and productDetails at its previous
                        // value.
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /**
     * Returns null when openInputStream yields null, when decoding fails, or when any exception is
     * caught and printed. The stream is closed only after a successful decode call.
     */
    fun uriToBitmap(contentResolver: ContentResolver, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val inputStream = contentResolver.openInputStream(uri)
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
