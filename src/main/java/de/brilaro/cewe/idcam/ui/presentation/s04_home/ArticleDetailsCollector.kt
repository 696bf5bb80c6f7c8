/*
 * Turns one order lookup result for the project id into a UiArticle stored in the shared
 * articleResult reference, or removes the project when the lookup fails with status 404 or 410.
 * The caller reads articleResult.element after collection. When the thumbnail, the product details
 * or the creation time is missing, the element keeps whatever value it held before.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.graphics.Bitmap

import de.brilaro.cewe.idcam.core.generateQRCode
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.AssetType
import de.brilaro.cewe.idcam.domain.model.OrderInformation
import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails

import java.time.LocalDateTime
import java.time.ZoneId

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

class ArticleDetailsCollector(
    private val homeViewModel: HomeViewModel,
    private val articleResult: Ref.ObjectRef<UiArticle>,
    private val id: String
) : FlowCollector<BaseResult<OrderInformation>> {

    override suspend fun emit(value: BaseResult<OrderInformation>) {
        when (value) {
            is BaseResult.Success -> {

                val product = value.data.order.productId

                val productDetail = homeViewModel.getProductDetails(product)
                val imageId = value.data.order.imageId
                val thumbnail = homeViewModel.getThumbnail(imageId)

                var bitmap: Bitmap? = null

                // If several assets are in-store QR codes, each one overwrites bitmap, so the last
                // is kept; with none, the article gets a null bitmap.
                value.data.assets.forEach {
                    if (it.assetType == AssetType.INSTORE_QR_CODE) {
                        //Create local qr code from url
                        bitmap = generateQRCode(it.url, 100, 100)
                    }
                }

                // The article is only built when thumbnail, product details and creation time
                // are available
                thumbnail?.let {
                    productDetail?.let {
                        // A missing creation time returns from emit itself, so no article is built
                        // and articleResult is left untouched.
                        val orderExpiry = value.data.orderCreated ?: return

                        val dateTime = LocalDateTime.ofInstant(orderExpiry, ZoneId.systemDefault())
                        // Expiry is the creation instant in the device's time zone plus
                        // productDetail.expiry days; an order created at 09:00 with expiry 30
                        // expires at 09:00 thirty days later.
                        val expiry = dateTime.plusDays(productDetail.expiry.toLong())

                        // The validation result carries only the order's biometric flag and an
                        // empty list, and the image id is taken again from the order.
                        articleResult.element = UiArticle(
                            value.data,
                            productDetail,
                            PhotoDetails(
                                thumbnail,
                                ValidationInfo(
                                    ValidationDetailsResult(
                                        value.data.order.isBiometric,
                                        emptyList()
                                    ), value.data.order.imageId
                                )
                            ),
                            bitmap,
                            id,
                            expiry
                        )
                    }
                }

            }

            is BaseResult.Error -> {
                // Only 404 and 410 trigger deleteProject; every other error status leaves the
                // project and articleResult unchanged.
                when (value.status) {
                    404 -> {
                        homeViewModel.deleteProject(id)
                    }

                    410 -> {
                        homeViewModel.deleteProject(id)
                    }
                }
            }
        }
    }
}
