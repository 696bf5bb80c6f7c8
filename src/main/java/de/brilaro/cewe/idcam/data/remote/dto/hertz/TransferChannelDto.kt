/*
 * Serializable record pairing a channel identifier with the articles it carries.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import kotlinx.serialization.Serializable

@Serializable
data class TransferChannelDto(
    val channelId: String,
    val articles: List<ArticleDto>
)
