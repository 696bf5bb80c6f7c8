/*
 * Describes one priced article from the price list XML: id and group come from attributes,
 * base_prices is required and discount_prices is optional.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements and attributes are skipped during Jackson parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesArticle(
    @param:JacksonXmlProperty(isAttribute = true) val id: String,
    @param:JacksonXmlProperty(isAttribute = true) val group: String,
    @field:JacksonXmlProperty(localName = "base_prices") var basePrices: BasePrices,
    @field:JacksonXmlProperty(localName = "discount_prices") var discountPrices: DiscountPrices? = null
)
