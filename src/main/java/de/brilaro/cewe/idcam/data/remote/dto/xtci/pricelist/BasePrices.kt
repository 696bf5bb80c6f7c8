/*
 * Holds base price entries parsed from XML price-list data with Jackson.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Repeated unwrapped price elements fill the list, unknown elements are ignored, and it stays null
 * if none appear.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class BasePrices(
    @JacksonXmlProperty(localName = "price")
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var price: List<Price>? = null,
)
