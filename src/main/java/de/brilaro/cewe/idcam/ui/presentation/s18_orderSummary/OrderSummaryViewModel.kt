/*
 * Loads an order in two chained lookups and turns it into a UiArticle for the summary screen.
 * getOrderInfo fetches the order by id and hands each successful result to loadProductDetails.
 * loadProductDetails fetches the product by the order's productId, then computes the expiry date
 * and an optional QR code. The finished article goes to the caller's callback and to currentOrder.
 * Errors from either lookup go to orderError, and lastRequest keeps the latest call so retry can
 * repeat it.
 */
package de.brilaro.cewe.idcam.ui.presentation.s18_orderSummary

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.generateQRCode
import de.brilaro.cewe.idcam.domain.model.AssetType
import de.brilaro.cewe.idcam.domain.model.OrderBrief
import de.brilaro.cewe.idcam.domain.model.OrderInformation
import de.brilaro.cewe.idcam.domain.usecase.GetOrderByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetProductDetailsByProductIdUseCase
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails

import java.time.LocalDateTime
import java.time.ZoneId

import kotlinx.coroutines.launch

class OrderSummaryViewModel(
    private val getOrderByIdUseCase: GetOrderByIdUseCase,
    private val getProductDetailsByProductIdUseCase: GetProductDetailsByProductIdUseCase,
) : ViewModel() {

    private val _photoElement: MutableLiveData<UiPhotoElement> = MutableLiveData()
    val photoElement: LiveData<UiPhotoElement>
        get() = _photoElement

    /**
     * Holds null from the start of each getOrderInfo until a product result posts an article.
     */
    private val _currentOrder: MutableLiveData<UiArticle?> = MutableLiveData();
    val currentOrder: LiveData<UiArticle?>
        get() = _currentOrder

    /**
     * Holds the latest error from either lookup, or null when none has arrived since the last
     * request started.
     */
    private val _orderError: MutableLiveData<BaseResult.Error?> = MutableLiveData()
    val orderError: LiveData<BaseResult.Error?>
        get() = _orderError

    /**
     * Starts as a no-op, so retry does nothing before the first getOrderInfo. Each later call
     * replaces it with a closure over its own arguments.
     */
    private var lastRequest: () -> Unit = {}

    /**
     * Fetches the order, then its product details. onOrderCreated runs once per successful product
     * result, and an error of either lookup is posted to orderError. The previous order and error
     * are cleared first, so the summary waits for this one.
     */
    fun getOrderInfo(orderInfo: OrderBrief, photoDetails: PhotoDetails, onOrderCreated: (UiArticle) -> Unit) {
        // These use value, which LiveData allows only on the main thread, so getOrderInfo must be
        // called there. Later updates use postValue from the coroutines.
        _currentOrder.value = null
        _orderError.value = null
        // Calling this closure calls getOrderInfo again, which stores an equivalent closure, so
        // repeated retries keep working.
        lastRequest = { getOrderInfo(orderInfo, photoDetails, onOrderCreated) }
        viewModelScope.launch {
            // The client and server are read from the session on each call, so a retry uses the
            // session's current values.
            val response = getOrderByIdUseCase.execute(
                id = orderInfo.orderId,
                client = IdCamApp.appModule.sessionViewModel.hertzClient,
                serverData = IdCamApp.appModule.sessionViewModel.hertzServer)

            response.collect{result ->

                when(result){
                    is BaseResult.Success -> {
                        val orderInfoResult = result.data
                        // Runs for each Success the flow emits, and each run starts its own
                        // product lookup.
                        loadProductDetails(orderInfo, orderInfoResult, photoDetails, onOrderCreated)

                    }
                    is BaseResult.Error -> {
                        // Handle other exceptions
                        _orderError.postValue(result)
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /**
     * Starts a separate coroutine, so collecting the order flow does not wait for the product
     * lookup.
     */
    private fun loadProductDetails(orderInfo: OrderBrief, orderInfoResult: OrderInformation, photoDetails: PhotoDetails, onOrderCreated: (UiArticle) -> Unit) {
        viewModelScope.launch {
            val productInfo = getProductDetailsByProductIdUseCase.execute(
                id = orderInfoResult.order.productId,
                client = IdCamApp.appModule.sessionViewModel.hertzClient,
                serverData = IdCamApp.appModule.sessionViewModel.hertzServer
            )

            productInfo.collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val productDetails = result.data
                        // The order's creation instant is converted to local time in the device
                        // zone, then the product's expiry days are added. For example, 10:00 on
                        // day 1 with expiry 30 gives 10:00 on day 31.
                        val expiry = LocalDateTime.ofInstant(orderInfoResult.orderCreated, ZoneId.systemDefault()).plusDays(productDetails.expiry.toLong())
                        var qrCode: Bitmap? = null
                        // If several assets are INSTORE_QR_CODE, the last one's code is kept. With
                        // none, qrCode stays null.
                        orderInfo.assets.forEach { asset ->
                            when (asset.assetType) {
                                AssetType.INSTORE_QR_CODE -> {
                                    qrCode = generateQRCode(asset.url,100,100)
                                }
                                else -> {}
                            }
                        }
                        val uiArticle = UiArticle(orderInfoResult, productDetails, photoDetails, qrCode, orderInfo.orderId, expiry)
                        // The callback runs before currentOrder is updated, and it runs again for
                        // every product result the flow emits.
                        onOrderCreated(uiArticle)
                        _currentOrder.postValue(uiArticle)
                    }
                    is BaseResult.Error -> {
                        _orderError.postValue(result)
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /** Runs the last getOrderInfo again with the same order, photo and callback. */
    fun retry() = lastRequest()
}
