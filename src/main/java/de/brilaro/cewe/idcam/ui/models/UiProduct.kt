/*
 * Holds a product's id, title, subtitle, category and icon URL, all non-null strings.
 */
package de.brilaro.cewe.idcam.ui.models

data class UiProduct(
    val id: String,
    val title: String,
    val subTitle: String,
    val category: String,
    val iconUrl: String
)
