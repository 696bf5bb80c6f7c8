/*
 * Immutable result of a successful voucher calculation: integer totals, preformatted sum strings
 * for display, the coupon code, and a single VoucherOrder.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherCalculationSuccess(
    val totalParts: Int,
    val totalBillSum: Int,
    val totalCouponSum: Int,
    val totalTransfer: Int,
    val totalProductsSum: Int,
    val totalProductsQuantity: Int,
    val formattedCouponSum: String,
    val formattedTotalBillSum: String,
    val couponCode: String,
    val orders: VoucherOrder
)
