/*
 * Carries one order with its printed flag, three Long timestamps and the related asset DTOs.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import de.brilaro.cewe.idcam.domain.model.Order
import kotlinx.serialization.Serializable

/**
 * The serialization plugin generates this class's serializer, so Order and AssetDto must be
 * serializable too.
 */
@Serializable
data class OrderInformationDto(
    val order: Order,
    val isPrinted: Boolean,
    val orderCreated: Long,
    val orderPrinted: Long,
    val orderPaid: Long,
    val assets: List<AssetDto>
)
