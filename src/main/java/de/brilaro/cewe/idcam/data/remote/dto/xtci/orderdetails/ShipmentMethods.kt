/*
 * Binds an XML element's repeated shipment_method children into a ShipmentMethod list via Jackson.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so items sit directly in this element; unknown children are skipped.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ShipmentMethods(
    @field:JacksonXmlProperty(localName = "shipment_method")
    @JacksonXmlElementWrapper(useWrapping = false)
    val shipmentMethod: List<ShipmentMethod>
)
