/*
 * Holds one shipping choice of an order and renders it as a self-closing shipment_method XML
 * element, one attribute per property.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentMethod(
    val id: ShipmentMethodId,
    val pickupPointId: String?,
    val userId: String?,
    val mobilePhone: String?,
) {
    fun toXml(): String {
        var tag = "<shipment_method "
        // The enum's numeric wire value, not its entry name, goes into the id attribute.
        tag += stringifyAttribute("id", id.value)
        tag += stringifyAttribute("pickup_point_id", pickupPointId)
        tag += stringifyAttribute("user_id", userId)
        tag += stringifyAttribute("mobile_phone", mobilePhone)
        tag += "/>"
        return tag
    }
}
