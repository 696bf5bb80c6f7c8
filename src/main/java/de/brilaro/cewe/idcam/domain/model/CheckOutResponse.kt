/*
 * Checkout result whose fields are all nullable strings, the bill sum included.
 */
package de.brilaro.cewe.idcam.domain.model

data class CheckOutResponse (
    val orderId: String?,
    val billSum: String?,
    val formBasedPaymentUrl: String?,
    val urlSuccess: String?,
    val urlFailure: String?,
)
