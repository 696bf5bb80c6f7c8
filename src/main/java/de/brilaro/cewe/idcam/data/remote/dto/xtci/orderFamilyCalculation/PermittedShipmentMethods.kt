/*
 * Wraps the permitted shipment methods from an XML response, with each repeated
 * permitted_shipment_method element becoming one list entry.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are skipped rather than failing the parse, and the list may be null or
 * empty.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PermittedShipmentMethods(
    @field:JacksonXmlProperty(localName = "permitted_shipment_method")
    val permittedShipmentMethods: List<PermittedShipmentMethod>? = emptyList(),
)
