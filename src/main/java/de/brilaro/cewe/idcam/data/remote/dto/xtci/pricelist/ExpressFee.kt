/*
 * Holds one express fee read from XML by Jackson: id, group, name and express come from
 * attributes, while the prices come from child elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or elements are skipped instead of failing the parse; discount_prices may be
 * absent, which leaves discountPrices null, while basePrices has no default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ExpressFee(
    @field:JacksonXmlProperty(isAttribute = true)
    var id: String,
    @field:JacksonXmlProperty(isAttribute = true)
    var group: String,
    @field:JacksonXmlProperty(isAttribute = true)
    var name: String,
    @field:JacksonXmlProperty(isAttribute = true)
    var express: String,
    @JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,
    @JacksonXmlProperty(localName = "discount_prices")
    var discountPrices: DiscountPrices? = null
)
