/*
 * Failed voucher calculation: the coupon code is required, and the error code and text are
 * optional and mutable.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherCalculationFailure(
    var errorCode: String? = null,
    val couponCode: String,
    var errorText: String? = null,
)
