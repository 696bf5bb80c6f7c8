/*
 * Serializable order linking product, transfer channel and image ids, with a biometric flag; both
 * ops fields default to null when absent.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Order(
    val productId: String,
    val transferChannelId: String,
    val imageId: String,
    val isBiometric: Boolean,
    val opsOrderId: Int? = null,
    val opsOrderNo: String? = null
)
