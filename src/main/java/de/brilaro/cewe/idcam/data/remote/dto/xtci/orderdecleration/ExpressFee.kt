/*
 * Holds an express fee entry of an order declaration and renders it as one self-closing
 * express_fee XML element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountLevel
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountType
import kotlinx.serialization.Serializable

@Serializable
data class ExpressFee(
    val id: String,
    val price: String?,
    val discountType: DiscountType?,
    val discountLevel: DiscountLevel?
) {
    fun toXml(): String {
        var xml = "<express_fee "
        xml += stringifyAttribute("id", id)
        xml += stringifyAttribute("price", price)
        // The discount type contributes its id and the discount level its value, so a null type or
        // level passes null to stringifyAttribute.
        xml += stringifyAttribute("discount_type", discountType?.id)
        xml += stringifyAttribute("discount_level", discountLevel?.value)
        xml += "/>"

        return xml
    }
}
