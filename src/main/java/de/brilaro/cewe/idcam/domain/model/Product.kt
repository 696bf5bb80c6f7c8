/*
 * Immutable product record of five strings with value-based equality and copy.
 */
package de.brilaro.cewe.idcam.domain.model

data class Product(
    val id: String,
    val title: String,
    val subTitle: String,
    val category: String,
    val icon: String
)
