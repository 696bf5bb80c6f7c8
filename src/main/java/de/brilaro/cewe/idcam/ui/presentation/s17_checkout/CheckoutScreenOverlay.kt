/*
 * Overlays the checkout screen can show; terms also carry whether an anchor is set.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

sealed class CheckoutScreenOverlay {
    data class Terms(val anchorSet: Boolean) : CheckoutScreenOverlay()
    data object Privacy : CheckoutScreenOverlay()
    data object NewsLetter : CheckoutScreenOverlay()
}
