/*
 * Holds an order, its assets, nullable created, printed and paid instants, and a separate printed
 * flag.
 */
package de.brilaro.cewe.idcam.domain.model

import java.time.Instant

data class OrderInformation(
    val order: Order,
    val orderCreated: Instant?,
    val orderPrinted: Instant?,
    val orderPaid: Instant?,
    val assets: List<Asset>,
    val isPrinted: Boolean
)
