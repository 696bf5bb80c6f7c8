/*
 * Holds one shipping time entry read from XML attributes, keeping each value as an unparsed
 * string.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Jackson skips unknown attributes, and any attribute missing from the XML stays null.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShippingTime(
    @JacksonXmlProperty(isAttribute = true, localName = "delivery_type") var deliveryType:String? = null,
    @JacksonXmlProperty(isAttribute = true ) var express:String? = null,
    @JacksonXmlProperty(isAttribute = true ) var days:String? = null
) {
}
