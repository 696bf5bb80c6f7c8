/*
 * Immutable note pairing a title and text with a list of icon strings.
 */
package de.brilaro.cewe.idcam.domain.model

data class ProductNote(
    val title: String,
    val text: String,
    val icons: List<String>,
)
