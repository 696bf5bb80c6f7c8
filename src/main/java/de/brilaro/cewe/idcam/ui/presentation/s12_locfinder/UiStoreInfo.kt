/*
 * Bundles one store's address, phone, coordinates, distance and opening hours into an immutable
 * value.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

/**
 * Text fields and the opening-hour list may be null, while id, distance and coordinates are always
 * present.
 */
data class UiStoreInfo(
    val id: Int,
    val title: String?,
    val street: String?,
    val zip: String?,
    val city: String?,
    val distance: Double,
    val lat: Double,
    val lng: Double,
    val days: List<OpeningHour>?,
    val phone: String?
)
