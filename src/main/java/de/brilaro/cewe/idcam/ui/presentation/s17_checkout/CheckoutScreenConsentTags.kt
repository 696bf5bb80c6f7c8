/*
 * Constant string tags identifying the consent items on the checkout screen.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

object CheckoutScreenConsentTags {
    const val AGB = "AGB"
    const val AGB_PARA_7 = "AGB_PARA_7"
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    const val NEWSLETTER = "NEWSLETTER"
}
