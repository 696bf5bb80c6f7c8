/*
 * Holds discount price entries parsed from XML, shaped the same as the base prices.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Price elements are direct children with no wrapper element, and without any the list stays null.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class DiscountPrices(
    @JacksonXmlProperty(localName = "price")
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var price: List<Price>? = null,
)
