/*
 * Serializable note with required title and text plus a list of icon strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import kotlinx.serialization.Serializable

@Serializable
data class ProductNoteDto(
    val title: String,
    val text: String,
    val icons: List<String>
)
