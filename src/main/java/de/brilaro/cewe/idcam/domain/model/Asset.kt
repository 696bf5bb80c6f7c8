/*
 * Serializable value that pairs an asset type with a URL string.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Asset(
    val assetType: AssetType,
    val url: String,
)
