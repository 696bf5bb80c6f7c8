/*
 * Holds a country's code, title and icon URL, all non-null strings.
 */
package de.brilaro.cewe.idcam.ui.models

data class UiCountry(
    val code: String,
    val title: String,
    val iconUrl: String
)
