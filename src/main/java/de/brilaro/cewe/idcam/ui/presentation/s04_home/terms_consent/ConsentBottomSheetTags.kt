/*
 * Holds string tag constants, one for the privacy policy and one for AGB.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent

object ConsentBottomSheetTags {
    const val PRIVACY_POLICY = "PRIVACY_POLICY"
    const val AGB = "AGB"
}
