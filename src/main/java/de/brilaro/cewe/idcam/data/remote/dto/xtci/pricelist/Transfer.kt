/*
 * Holds one transfer element from the XML price list: id, group, name and model come from
 * attributes, while the two price blocks come from child elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes and children are skipped; basePrices has no default, so kotlinx serialization
 * requires it, while the discount block may be absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Transfer(
    @field:JacksonXmlProperty(isAttribute = true)
    var id: String? = null,
    @field:JacksonXmlProperty(isAttribute = true)
    var group: String? = null,
    @field:JacksonXmlProperty(isAttribute = true)
    var name: String? = null,
    @field:JacksonXmlProperty(isAttribute = true)
    var model: String? = null,
    @JacksonXmlProperty(localName = "base_prices")
    val basePrices: BasePrices,
    @JacksonXmlProperty(localName = "discount_prices")
    val discountPrices: DiscountPrices? = null
)
