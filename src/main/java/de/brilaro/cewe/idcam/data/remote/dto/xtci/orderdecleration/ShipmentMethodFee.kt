/*
 * Holds a shipping fee and renders it as a self-closing shipment_method_fee XML element with id
 * and price attributes.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class ShipmentMethodFee(
    val id: String,
    val price: String?,
) {
    fun toXml(): String {
        var tag = "<shipment_method_fee "
        tag += stringifyAttribute("id", id)
        tag += stringifyAttribute("price", price)
        tag += "/>"
        return tag
    }
}
