/*
 * Binds one pay-method fee XML element: four attributes plus a nested base_prices child and an
 * optional discount_prices child, with snake_case XML names mapped to camelCase properties.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored; only discountPrices has a default, so the other five properties
 * must be supplied when an instance is built.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PayMethodFee(

    @field:JacksonXmlProperty(isAttribute = true)
    var id: String,

    @field:JacksonXmlProperty(isAttribute = true)
    var group: String,

    @field:JacksonXmlProperty(isAttribute = true)
    var name: String,

    @field:JacksonXmlProperty(isAttribute = true, localName = "pay_method_id")
    var payMethodId: String,

    @JacksonXmlProperty(localName = "base_prices")
    var basePrices: BasePrices,

    @JacksonXmlProperty(localName = "discount_prices")
    var discountPrices: DiscountPrices? = null,
)
