/*
 * Builds an order declaration request for a single article and hands it to the XTCI repository,
 * returning that repository's Flow of BaseResult unchanged. execute chooses between a normal
 * request, built from the caller's payment info, transfer id, article id and coupon, and a test
 * request with fixed values. Both paths go through createOrderDecleration, which builds the pay
 * method, the transfer and the single order position. It then calls getOrderDeclarationProduct,
 * which fills the remaining request fields with fixed values. The helpers keep no state, so they
 * can be called on their own and in any order.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DeliveryType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountLevel
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.InputSource
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.ShippingCategory
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.TransferModel
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.CouponCampaign
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.FormBasedPaymentInfo
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclarationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclerationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderPosition
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.PayMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.Transfer
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class PostOrderDeclerationUseCase(
    private val xtci: XTCI
) {

    /**
     * Only session.ocsId is read from the session. When testProduct is true, the caller's
     * paymethod, transferId, opsArticleId and couponCode are all ignored, and only billingAddress
     * and currency are taken from the caller.
     */
    suspend fun execute(
        server: XTCIServerData,
        session: ConnectionMode.Session,
        billingAddress: String,
        paymethod: FormBasedPaymentInfo,
        transferId: String,
        opsArticleId: String,
        testProduct: Boolean = false,
        couponCode: String? = null,
        currency: String,
    ): Flow<BaseResult<OrderDeclerationResponse>> {

        // Declared without a value and assigned exactly once in each branch, so it can stay a val.
        val request: OrderDeclarationRequest

        if (testProduct == false) {
            // The normal path sends ShippingCategory.SERVICE and passes the caller's values
            // through unchanged, including a null couponCode.
            request =
                createOrderDecleration(
                    session.ocsId,
                    ShippingCategory.SERVICE,
                    billingAddress,
                    paymethod,
                    transferId,
                    opsArticleId,
                    couponCode,
                    currency
                )
        } else {
            // Test order: fixed credit card payment and fixed transfer/article ids
            request = createOrderDecleration(
                session.ocsId,
                ShippingCategory.PHOTO_PACK,
                billingAddress,
                getFormBasedPaymentInfo(PaymentMethod.CREDIT_CARD,
                    FormBasedPaymentInfo.CcBrand.VISA),
                "8696",
                "8669",
                null,
                currency
            )
        }

        // Nothing is collected here; the caller gets the repository's Flow as it is.
        return xtci.postOrderDecleration(server, request)
    }

    /**
     * The pay method takes only payMethodId from the given payment info, with no password or
     * authorization. The transfer uses the static transfer price model and keeps getTransfer's
     * defaults: price "0", DiscountType.NONE and DiscountLevel.LEVEL0.
     */
    fun createOrderDecleration(
        ocsid: String,
        shippingCategory: ShippingCategory,
        billingAddress: String,
        paymentMethod: FormBasedPaymentInfo,
        transferId: String,
        opsArticleId: String,
        couponCode: String?,
        currency: String,
    ): OrderDeclarationRequest {
        val payMethod = getPayMethod(paymentMethod.payMethodId, null, null)
        val transfer = getTransfer(transferId, TransferModel.STATIC_TRANSFER_PRICE)
        // The same FormBasedPaymentInfo object serves two roles: it supplies the pay method id and
        // it is also sent as the request's form-based payment info.
        val formBasedPaymentInfo = paymentMethod
        // Exactly one order position is sent. Its arguments are positional, so each value, such as
        // "0", opsArticleId, "1", the discount settings and LabMontage.L0, must stay in the order
        // of OrderPosition's constructor.
        val orderPosition = listOf(OrderPosition(
            null,
            null,
            emptyList(),
            null,
            null,
            "0",
            null,
            opsArticleId,
            "1",
            null,
            null,
            DiscountType.NONE,
            DiscountLevel.LEVEL0,
            null,
            null,
            null,
            null,
            null,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            OrderPosition.LabMontage.L0,
            null,
            null,
            null
        ))

        return getOrderDeclarationProduct(ocsid,
            shippingCategory,
            payMethod,
            billingAddress,
            transfer,
            couponCode,
            orderPosition,
            formBasedPaymentInfo, currency
        )
    }

    /**
     * Sets the given method and card brand, true as the second argument, false as the fifth and
     * null everywhere else. In this file it is used only for the test order.
     */
    fun getFormBasedPaymentInfo(id: PaymentMethod, ccBrand: FormBasedPaymentInfo.CcBrand) =
        FormBasedPaymentInfo(
            id,
            true,
            ccBrand,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        )

    fun getPayMethod(method: PaymentMethod, password: String?, authorization: String?) =
        PayMethod(
            method,
            password,
            authorization
        )

    /**
     * createOrderDecleration passes only id and model, so its transfers always carry price "0" and
     * no discount.
     */
    fun getTransfer(
        id: String,
        model: TransferModel,
        price: String = "0",
        discountType: DiscountType = DiscountType.NONE,
        discountLevel: DiscountLevel = DiscountLevel.LEVEL0,
    ) =
        Transfer(
            id,
            model,
            price,
            discountType,
            discountLevel
        )

    /**
     * The group parameter becomes the request's shipping category. Input source INTERNET, delivery
     * type MAIL_ORDER, "0" and true are fixed for every request.
     */
    fun getOrderDeclarationProduct(
        ocsid: String,
        group: ShippingCategory,
        paymentMethod: PayMethod,
        billingAddress: String,
        transfer: Transfer,
        couponCode: String?,
        orders:
        List<OrderPosition>,
        formBasedPaymentInfo: FormBasedPaymentInfo,
        currency: String,
    ): OrderDeclarationRequest {

        // A null couponCode yields an empty coupon list. Any other value, even an empty string,
        // becomes one CouponCampaign with only the code set. All arguments are positional and must
        // match OrderDeclarationRequest's constructor order.
        return OrderDeclarationRequest(
            ocsid,
            null,
            emptyList(),
            emptyList(),
            group,
            InputSource.INTERNET,
            DeliveryType.MAIL_ORDER,
            paymentMethod,
            "0",
            null,
            currency,
            billingAddress,
            null,
            transfer,
            null,
            null,
            null,
            null,
            null,
            if (couponCode == null) emptyList() else listOf(
                CouponCampaign(
                    null,
                    couponCode,
                    null
                )
            ),
            emptyList(),
            orders,
            null,
            formBasedPaymentInfo,
            null,
            null,
            null,
            true,
            null,
            null,
            null
        )
    }
}
