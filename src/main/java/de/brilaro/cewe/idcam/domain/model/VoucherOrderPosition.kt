/*
 * Order line whose quantity and prices are held as strings, with an integer discount level.
 */
package de.brilaro.cewe.idcam.domain.model

data class VoucherOrderPosition(
    val pos: String,
    val artId: String,
    val quantity: String,
    val price: String,
    val totalPrice: String,
    val discountType: String,
    val discountLevel: Int
)
