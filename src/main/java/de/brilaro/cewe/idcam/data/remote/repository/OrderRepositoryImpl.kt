/*
 * Implements the order repository on top of a Ktor HTTP client, turning each remote call into a
 * cold flow of BaseResult values. Nearly every operation hands its arguments to a same-named or
 * similar function outside the class inside a channelFlow, so no request starts until the flow is
 * collected. createOrder is written out in full. It posts the order as JSON, decodes either an
 * OrderBrief or the server's error body, and reports thrown exceptions as an error result. The
 * client is the only state, and its internal visibility lets code in the same module that holds
 * this repository reach it.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.BranchOptions
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.domain.model.OnboardingDetails
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.OrderBrief
import de.brilaro.cewe.idcam.domain.model.OrderInformation
import de.brilaro.cewe.idcam.domain.model.Product
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.domain.repository.OrderRepository
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Each override passes the HTTP client (or this repository) to a function outside this class that
 * sends into a channelFlow, and moves the resulting flow onto the IO dispatcher.
 */
class OrderRepositoryImpl(internal val client: HttpClient) : OrderRepository {

    companion object {
        /**
         * Log tag used only by the error log in createOrder.
         */
        private const val TAG = "OrderServiceImpl"
    }

    /**
     * Each call builds a new flow. flowOn runs the producer block on the IO dispatcher while the
     * collector keeps its own context.
     */
    override suspend fun getCountryList(
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<List<String>>> = channelFlow { sendCountryList(
        client = client,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData
    ) }.flowOn(Dispatchers.IO)

    override suspend fun getOnboardingDetails(
        countryCode: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<OnboardingDetails>> = channelFlow { sendOnboardingDetails(
        client = client,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        countryCode = countryCode
    ) }.flowOn(Dispatchers.IO)

    /**
     * The inner call cannot resolve to this member, because this member has no repository
     * parameter. It binds to a function outside the class that receives the whole repository
     * instead of just the client.
     */
    override suspend fun deleteOrderById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<Any>> = channelFlow { deleteOrderById(
        repository = this@OrderRepositoryImpl,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        id = id
    ) }.flowOn(Dispatchers.IO)

    /**
     * Here this is the channelFlow's producer scope, not the repository, so the callee sends its
     * results straight into this flow's channel.
     */
    override suspend fun getOrderById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<OrderInformation>> = channelFlow { fetchOrderById(
        scopeAsOrderDetailInfo = this,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        id = id
    ) }.flowOn(Dispatchers.IO)

    /**
     * As with deleteOrderById, the named repository argument makes the inner call resolve to a
     * function outside the class.
     */
    override suspend fun getBranchOptions(
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<BranchOptions>> = channelFlow { getBranchOptions(
        repository = this@OrderRepositoryImpl,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData
    ) }.flowOn(Dispatchers.IO)

    override suspend fun getProductsByCountryCode(
        countryCode: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<List<Product>>> = channelFlow { getProductsByCountryCode(
        client = client,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        countryCode = countryCode
    ) }.flowOn(Dispatchers.IO)

    override suspend fun getProductDetailsById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<ProductDetails>> = channelFlow { fetchProductDetailsById(
        repository = this@OrderRepositoryImpl,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        id = id
    ) }.flowOn(Dispatchers.IO)

    /**
     * The tag travels unchanged together with the order id to the function outside the class.
     */
    override suspend fun sendTags(
        id: String,
        tag: ImageTag,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData
    ): Flow<BaseResult<Any>> = channelFlow { sendTags(
        repository = this@OrderRepositoryImpl,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        id = id,
        tag = tag
    ) }.flowOn(Dispatchers.IO)

    /**
     * The progress listener may be null here, while validate and createOrder require one. The
     * width is forwarded as given.
     */
    override suspend fun getThumbnailById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
        width: Int,
        progressListener: ProgressListener?
    ): Flow<BaseResult<ByteArray>> = channelFlow { getThumbnailById(
        client = client,
        hertzClientData = hertzClientData,
        hertzServerData = hertzServerData,
        imageId = id,
        width = width,
        progressListener = progressListener
    ) }.flowOn(Dispatchers.IO)

    /**
     * The raw image bytes and the product id go unchanged to the validate function outside the
     * class, which receives the repository.
     */
    override suspend fun validate(
        imageData: ByteArray,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
        productId: String,
        progressListener: ProgressListener
    ): Flow<BaseResult<ValidationInfo>> = channelFlow { validate(
        repository = this@OrderRepositoryImpl,
        hertzClientData = hertzClientData,
        imageData = imageData,
        hertzServerData = hertzServerData,
        productId = productId,
        progressListener = progressListener
    ) }.flowOn(Dispatchers.IO)

    override suspend fun createOrder(
        order: Order,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
        progressListener: ProgressListener
    ): Flow<BaseResult<OrderBrief>> = channelFlow {
        // Anything thrown by the request, by decoding or by send is caught below and turned into
        // an error result, so the flow completes normally instead of failing.
        try {
            // The URL is plain concatenation: url "U" with a null branch gives "U/orders/create".
            // Any slash between the url, the branch and the path must therefore already be part of
            // those values.
            Log.d("HertzClient", "createOrder client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/create")
            val response = client.post("${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/create") {
                headers {
                    append("Accept-Language", hertzClientData.acceptLanguage)
                    append("X-Client-Id", hertzClientData.clientId.toString())
                    append("X-Client-Platform", hertzClientData.clientPlatform)
                    append("X-Client-Device", hertzClientData.clientDevice)
                    append("X-Client-Version", hertzClientData.clientVersion)
                    append("X-Key-Account", hertzClientData.keyaccountId.toString())
                }
                // Because the body is an object and not a string, sending it relies on the client
                // having a JSON serializer installed that can handle Order.
                contentType(ContentType.Application.Json)
                setBody(order)
            }
            // isSuccess accepts any 2xx status. Every other status takes the error branch, which
            // expects a JSON error body.
            if (response.status.isSuccess()) {
                // If the success body does not match OrderBrief, decoding throws and the catch
                // block reports status -1.
                val orderBrief: OrderBrief = response.parseJsonBody()
                send(BaseResult.Success(orderBrief))
            } else {
                // If the error body is not JSON, for example an HTML gateway page, decoding
                // throws. The catch block then replaces the server's status with -1 and the
                // decoder's message.
                val body: ServerExceptionResponse = response.parseJsonBody()
                println("start session failed")
                println("body: $body")
                send(
                    BaseResult.Error(
                        body.timestamp,
                        body.status,
                        body.error,
                        body.message,
                        body.path
                    )
                )
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Error:  ${ex.message}")
            // Status -1 marks a failure on the client side. The timestamp and path are left to the
            // Error defaults.
            send(BaseResult.Error(status = -1, error = ex.message))
            println("Some other exception occurred!")
        }
    }.flowOn(Dispatchers.IO)

    // Decodes the response text with a lenient Json instance instead of the client's content negotiation.
    private suspend inline fun <reified T> HttpResponse.parseJsonBody(): T {
        val json = Json { ignoreUnknownKeys = true }
        // The whole body is read into memory as text before decoding.
        val text = bodyAsText()
        // The serializer is looked up from the reified type, so T must be serializable or the
        // lookup throws.
        return json.decodeFromString(json.serializersModule.serializer<T>(), text)
    }

    /**
     * Applies the same lenient decoding to text that was already read, without needing an
     * HttpResponse.
     */
    private suspend inline fun <reified T> parseJson(responseText: String): T {
        val json = Json { ignoreUnknownKeys = true }
        return json.decodeFromString(json.serializersModule.serializer<T>(), responseText)
    }
}
