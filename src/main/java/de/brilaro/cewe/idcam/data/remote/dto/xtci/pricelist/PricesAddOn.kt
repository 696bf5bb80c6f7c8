/*
 * Holds one price add-on from XML, with id and group read as attributes and base and discount
 * prices as child elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML content is skipped rather than failing, but basePrices has no default, so it must be
 * supplied.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesAddOn(
    @field:JacksonXmlProperty(isAttribute = true)
    var id: String? = null,
    @field:JacksonXmlProperty(isAttribute = true)
    var group: String? = null,
    @JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,
    @JacksonXmlProperty(localName = "discount_prices")
    var discountPrices: DiscountPrices? = null)
