/*
 * Names the checkout steps, letting an error report which step failed.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

sealed class CheckoutProcess {
    data object CreateOrder : CheckoutProcess()
    data object PostOrderDecleration : CheckoutProcess()
    data object FinishOrder : CheckoutProcess()
}
