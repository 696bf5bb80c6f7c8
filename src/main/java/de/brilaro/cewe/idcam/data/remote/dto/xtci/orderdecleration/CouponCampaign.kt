/*
 * Holds a coupon campaign's code, optional price and optional id, and renders them as one
 * self-closing coupon_campaign XML element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class CouponCampaign(
    val id: String?,
    val code: String,
    val price: String?
) {

    fun toXml(): String {
        var xml = "<coupon_campaign "
        // Attributes are appended in the fixed order code, price, id, each built by
        // stringifyAttribute.
        xml += stringifyAttribute("code", code)
        xml += stringifyAttribute("price", price)
        xml += stringifyAttribute("id", id)
        xml += "/>"
        return xml
    }

}
