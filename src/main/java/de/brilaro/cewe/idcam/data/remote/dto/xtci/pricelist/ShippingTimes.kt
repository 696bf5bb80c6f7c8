/*
 * Gathers repeated shipping_time XML elements into one list of ShippingTime entries.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so the shipping_time elements sit directly inside this element; if none are
 * present, the list stays null.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingTimes(
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "shipping_time") var shippingTime:List<ShippingTime>? = null
) {
}
