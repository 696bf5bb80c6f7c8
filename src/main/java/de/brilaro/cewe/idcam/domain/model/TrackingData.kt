/*
 * Immutable set of purchase and session values passed along for tracking. Every field may be
 * omitted and defaults to null, except loginState.
 */
package de.brilaro.cewe.idcam.domain.model

import de.brilaro.cewe.idcam.core.TrackingService

data class TrackingData(
    val productId: String? = null,
    val shippingMethod: String? = null,
    val currencyCode: String? = null,
    val paymentAmount: Double? = null,
    val paymentType: String? = null,
    val discountAmount: Double? = null,
    val priceTotal: Double? = null,
    val purchaseId: String? = null,
    val productPrice: Double? = null,
    val printed: Boolean? = null,
    val loginState: TrackingService.LoginState = TrackingService.LoginState.NEVER_LOGGED_IN
)
