/*
 * Maps one express fee entry of an XML price list as read by Jackson's XML module. id, group and
 * express_id come from attributes, while base_prices and discount_prices are child elements.
 * Unknown elements and attributes are skipped instead of failing the parse.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * discountPrices defaults to null, so an entry without a discount_prices element still maps, but
 * basePrices has no default.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PricesExpressFee(
    @JacksonXmlProperty(isAttribute = true)
    val id:String,
    @JacksonXmlProperty(isAttribute = true)
    val group:String,
    @JacksonXmlProperty(isAttribute = true, localName = "express_id")
    val expressId: String ,
    @field:JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,
    @field:JacksonXmlProperty(localName = "discount_prices")
    var discountPrices: DiscountPrices? = null,
)
