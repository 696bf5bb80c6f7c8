/*
 * Carries a family's part numbering and product totals for an order declaration and writes them as
 * one self-closing family XML element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class Family(
    val currentPart: String,
    val totalParts: String,
    val totalProductsSum: String,
    val totalProductsQuantity: String,
    val id: String?
){
    /**
     * Attributes are appended in a fixed order, and the counts are passed on as strings without
     * conversion; only id may be null.
     */
    fun toXml(): String{
        var xml = "<family "
        xml += stringifyAttribute("current_part", currentPart)
        xml += stringifyAttribute("total_parts",totalParts)
        xml += stringifyAttribute("total_products_sum",totalProductsSum)
        xml += stringifyAttribute("total_products_quantity",totalProductsQuantity)
        xml += stringifyAttribute("id",id)
        xml += "/>"

        return xml
    }
}
