/*
 * Pairs a type string with a userText string; neither value is checked or constrained.
 */
package de.brilaro.cewe.idcam.domain.model

data class ImageTag(
    val type: String,
    val userText: String
)
