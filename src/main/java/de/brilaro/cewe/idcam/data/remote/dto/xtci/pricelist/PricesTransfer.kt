/*
 * Maps one price transfer XML element: id, group and model_id come from attributes, base_prices
 * and discount_prices from child elements, and unknown content is skipped.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * For kotlinx.serialization, modelId and basePrices have no defaults and so must be present, while
 * id, group and discountPrices fall back to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesTransfer(
        @field:JacksonXmlProperty(isAttribute = true)
        var id: String? = null,

        @field:JacksonXmlProperty(isAttribute = true)
        var group: String? = null,

        @JacksonXmlProperty(isAttribute = true, localName = "model_id")
        val modelId: Int,

        @JacksonXmlProperty(localName = "base_prices")
        val basePrices: BasePrices,

        @JacksonXmlProperty(localName = "discount_prices")
        val discountPrices: DiscountPrices? = null
)
