/*
 * Immutable article record in which the transfer, group and delivery-type ids may be null.
 */
package de.brilaro.cewe.idcam.domain.model

data class Article(
    val purpose: String,
    val opsArticleId: Int,
    val opsTransferArticleId: Int?,
    val opsGroupId: Int?,
    val opsDeliveryType: Int?,
    val isAddon: Boolean
)
