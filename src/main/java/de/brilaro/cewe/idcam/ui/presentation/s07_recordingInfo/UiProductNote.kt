/*
 * Holds one product note for display: title, text and image strings.
 */
package de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo

data class UiProductNote(
    val title: String,
    val content: String,
    val images: List<String>,
)
