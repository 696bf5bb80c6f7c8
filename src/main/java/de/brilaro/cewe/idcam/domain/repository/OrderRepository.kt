/*
 * Declares the order-service operations that the use cases delegate to: onboarding details,
 * countries, products, orders, thumbnails, branch options, image validation and tags. Every method
 * is suspend and returns a Flow of BaseResult, so a caller must be in a coroutine and must collect
 * the flow to get a result. Every method takes a HertzClientData and a HertzServerData, and the
 * use cases below pass both through unchanged. The interface keeps no state, so a value one call
 * returns, such as an order id, must be handed to a later call by the caller.
 */
package de.brilaro.cewe.idcam.domain.repository

import de.brilaro.cewe.idcam.core.ProgressListener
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

import kotlinx.coroutines.flow.Flow

interface OrderRepository {
    suspend fun getOnboardingDetails(
        countryCode: String, hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<OnboardingDetails>>

    suspend fun getCountryList(
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<List<String>>>

    suspend fun getProductsByCountryCode(
        countryCode: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<List<Product>>>

    suspend fun getProductDetailsById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<ProductDetails>>


    /**
     * createOrder and validate require a non-null ProgressListener, so even a caller that ignores
     * progress must pass one in.
     */
    suspend fun createOrder(
        order: Order,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
        progressListener: ProgressListener,
    ): Flow<BaseResult<OrderBrief>>


    suspend fun getOrderById(
        id: String, hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<OrderInformation>>

    /**
     * The payload type is Any, so a caller gets no typed content and can only act on the
     * BaseResult wrapper itself.
     */
    suspend fun deleteOrderById(
        id: String, hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<Any>>


    /**
     * width sets the size of the requested thumbnail, and GetThumbnailsByIdUseCase passes 320 when
     * its caller gives none. Unlike createOrder and validate, this listener may be null.
     */
    suspend fun getThumbnailById(
        id: String,
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
        width: Int,
        progressListener: ProgressListener?,
    ): Flow<BaseResult<ByteArray>>

    suspend fun getBranchOptions(
        hertzClientData: HertzClientData,
        hertzServerData: HertzServerData,
    ): Flow<BaseResult<BranchOptions>>

    /**
     * The image goes in as raw bytes together with the productId it is checked against. The
     * ValidationInfo result comes back through the flow.
     */
    suspend fun validate(
        imageData: ByteArray, hertzClientData: HertzClientData,
        hertzServerData: HertzServerData, productId: String,
        progressListener: ProgressListener,
    ): Flow<BaseResult<ValidationInfo>>

    /**
     * imageTag is attached to the item with this id, and as with deleteOrderById the result
     * payload is typed Any.
     */
    suspend fun sendTags(
        id: String, imageTag: ImageTag,
        hertzClientData: HertzClientData, hertzServerData: HertzServerData,
    ): Flow<BaseResult<Any>>
}
