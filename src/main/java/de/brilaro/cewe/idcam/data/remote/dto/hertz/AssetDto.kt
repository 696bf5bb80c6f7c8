/*
 * Kotlinx-serializable pair of an asset type string and a URL; both are required.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import kotlinx.serialization.Serializable

@Serializable
data class AssetDto(
    val assetType: String,
    val url: String,
)
