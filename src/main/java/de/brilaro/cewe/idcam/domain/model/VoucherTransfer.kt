/*
 * Transfer entry with integer id, model and price, plus a discount type and level.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherTransfer(
    val id: Int,
    val model: Int,
    val price: Int,
    val discountType: String,
    val discountLevel: Int
)
