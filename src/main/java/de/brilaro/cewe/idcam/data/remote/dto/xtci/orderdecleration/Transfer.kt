/*
 * Holds one transfer's id, model, price and discount settings, and toXml renders them as a single
 * self-closing transfer element. Each attribute is built by stringifyAttribute, with enum fields
 * passed by their value or id.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountLevel
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.TransferModel

import kotlinx.serialization.Serializable

@Serializable
data class Transfer(
    val id: String,
    val model: TransferModel?,
    val price: String?,
    val discountType: DiscountType?,
    val discountLevel: DiscountLevel?
) {
    /**
     * Attributes are always written in the order id, model, price, discount_type, discount_level;
     * absent nullable fields pass null to stringifyAttribute.
     */
    fun toXml(): String {
        var ret = "<transfer "
        ret += stringifyAttribute("id", id)
        ret += stringifyAttribute("model", model?.value)
        ret += stringifyAttribute("price", price)
        ret += stringifyAttribute("discount_type", discountType?.id)
        ret += stringifyAttribute("discount_level", discountLevel?.value)
        // The element is self-closing, so it never has child content.
        ret += "/>"
        return ret
    }
}
