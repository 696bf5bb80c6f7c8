/*
 * Builds an order family calculation request for one article plus a voucher code and returns the
 * XTCI repository's Flow of the response. execute fills the request by name from the session's
 * ocsId and the caller's values. Two private helpers turn the voucher code and the article id into
 * single-element lists.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class PostOrderFamilyCalculationUseCase(
    private val xtci: XTCI
) {
    /**
     * voucherCode is non-null, so every request carries exactly one coupon campaign, even when the
     * code is blank. Unlike the order declaration use case, there is no way to send no coupon.
     */
    suspend fun execute(
        server: XTCIServerData,
        session: ConnectionMode.Session,
        transferModel: List<String>?,
        opsArticleId: String,
        discountType: List<String>?,
        group: OrderFamilyCalculationRequest.Group,
        inputSource: OrderFamilyCalculationRequest.InputSource,
        deliveryType: OrderFamilyCalculationRequest.DeliveryType,
        currency: String,
        voucherCode: String,
    ): Flow<BaseResult<OrderFamilyCalculationResponse>> {

        // transferModel and discountType may be null; null is sent as an empty list.
        val request = OrderFamilyCalculationRequest(
            ocsid = session.ocsId,
            transferModel = transferModel.orEmpty(),
            discountType = discountType.orEmpty(),
            group = group,
            inputSource = inputSource,
            deliveryType = deliveryType,
            currency = currency,
            couponCampaign = getCouponCampaing(voucherCode),
            orderPosition = getOrderPosition(opsArticleId)
        )

        return xtci.postOrderFamilyCalcuation(server, request)
    }

    /**
     * Only the middle field of the CouponCampaign is set; the other two stay null, as in the order
     * declaration request.
     */
    private fun getCouponCampaing(voucherCode: String): List<OrderFamilyCalculationRequest.CouponCampaign> =
        listOf(
            OrderFamilyCalculationRequest.CouponCampaign(null, voucherCode, null)
        )

    /**
     * The single position carries "0", the article id and "1" in constructor order, the same
     * pattern used for order declarations.
     */
    private fun getOrderPosition(opsArticleId: String): List<OrderFamilyCalculationRequest.OrderPosition> =
        listOf(
            OrderFamilyCalculationRequest.OrderPosition("0", opsArticleId, "1")
        )

}
