/*
 * Immutable price value keeping both the raw Double amount and its ready-formatted String.
 */
package de.brilaro.cewe.idcam.domain.model

data class ArticlePrice(
    val id: String,
    val group: String,
    val unformattedPrice: Double,
    val formattedPrice: String,
    val deliveryType: String?,
    val currency: String,
    val format: String
)
