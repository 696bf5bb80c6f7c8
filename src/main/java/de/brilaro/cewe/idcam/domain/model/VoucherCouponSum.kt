/*
 * Coupon code with its sum stored as text; both are mutable and default to null.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherCouponSum(
    var code: String? = null,
    var couponSum: String? = null
)
