/*
 * Checkout flow states: initial, overview of order details, in progress with a response, success
 * with an optional URL, error or failure.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.CheckOutResponse

sealed class CheckoutState {
    data object Init : CheckoutState()
    data class Success(val checkoutUrl: String?) : CheckoutState()
    data class InProgress(val data: CheckOutResponse) : CheckoutState()
    /**
     * Pairs the error result with the checkout step that produced it.
     */
    data class Error(val message: BaseResult.Error, val process: CheckoutProcess) : CheckoutState()
    data object Failure : CheckoutState()
    data class OverView(val info: CheckOutInformation) : CheckoutState()
}
