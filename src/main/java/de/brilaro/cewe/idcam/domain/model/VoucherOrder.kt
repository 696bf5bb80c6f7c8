/*
 * Order record with a required group id and one position; the sums, coupon and transfer default to
 * null.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherOrder(
    val groupId: String,
    val billSum: String? = null,
    val couponSum: VoucherCouponSum? = null,
    val transfer: VoucherTransfer? = null,
    val productsSum: Int? = null,
    val productsQuantity: Int? = null,
    val orderPositions: VoucherOrderPosition
)
