/*
 * Holds one pay-method fee from a price list as Jackson XML and kotlinx serialization data, with
 * id, group and pay_method_id taken from XML attributes and the two price blocks from child
 * elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements and attributes are skipped. discountPrices defaults to null when its
 * element is absent.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PricesPayMethodFee(
    @param:JacksonXmlProperty(isAttribute = true)
    val id: String,
    @param:JacksonXmlProperty(isAttribute = true)
    val group: String,
    @param:JacksonXmlProperty(localName = "pay_method_id", isAttribute = true)
    val payMethodId: String,
    @field:JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,
    @field:JacksonXmlProperty(localName = "discount_prices")
    var discountPrices : DiscountPrices? = null
)
