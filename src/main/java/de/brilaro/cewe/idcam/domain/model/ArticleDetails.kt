/*
 * Immutable article record pairing ids with an ArticlePrice and an optional DeliveryType.
 */
package de.brilaro.cewe.idcam.domain.model

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DeliveryType

/**
 * Unlike in Article, opsGroupId here is a non-null String, and isAddOn defaults to false when
 * omitted.
 */
data class ArticleDetails(
    val purpose: String,
    val opsArticleId: Int,
    val opsGroupId: String,
    val opsTransferArticleId: Int?,
    val price: ArticlePrice,
    val deliveryType: DeliveryType?,
    val isAddOn: Boolean = false
)
