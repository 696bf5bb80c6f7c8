/*
 * Holds two nullable image sources, a regular and a small one.
 */
package de.brilaro.cewe.idcam.ui.models

data class UiBusinessPartnerLogos(
    val imgSrc: String?,
    val imgSmallSrc: String?
)
