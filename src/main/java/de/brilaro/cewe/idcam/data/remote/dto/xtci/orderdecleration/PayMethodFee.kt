/*
 * Holds a payment method fee and renders it as a self-closing XML element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class PayMethodFee(
    val id: String,
    val price: String?
) {

    fun toXml(): String {
        // Attributes are appended in a fixed order: id, then price.
        var xml = "<paymethod_fee "
        xml += stringifyAttribute("id", id)
        xml += stringifyAttribute("price", price)
        xml += "/>"
        return xml
    }

}
