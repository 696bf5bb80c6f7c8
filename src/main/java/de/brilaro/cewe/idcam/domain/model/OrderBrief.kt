/*
 * Serializable record pairing an order id with the list of assets in that order.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class OrderBrief(
    val orderId: String,
    val assets: List<Asset>,
)
