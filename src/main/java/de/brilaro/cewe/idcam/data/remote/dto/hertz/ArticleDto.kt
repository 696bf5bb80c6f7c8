/*
 * Kotlinx-serializable article entry; only purpose and opsArticleId are required, other fields
 * default to null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import kotlinx.serialization.Serializable

@Serializable
data class ArticleDto(
    val purpose: String,
    val opsArticleId: Int,
    val opsTransferArticleId: Int? = null,
    val opsGroupId: Int? = null,
    val opsDeliveryType: Int? = null,
)
