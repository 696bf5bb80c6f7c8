/*
 * Holds one shipment method fee from the XML price list: id, group and shipment_method_id are read
 * as attributes, while base_prices and discount_prices are nested elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML content is skipped rather than failing the read, and a missing discount_prices
 * element leaves discountPrices null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesShipmentMethodFee(
    @JacksonXmlProperty(isAttribute = true)
    val id: String,
    @JacksonXmlProperty(isAttribute = true)
    val group: String,
    @JacksonXmlProperty(isAttribute = true, localName = "shipment_method_id")
    val shipmentMethodId: String,
    @field:JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,
    @field:JacksonXmlProperty(localName = "discount_prices")
    var discountPrices: DiscountPrices? = null
)
