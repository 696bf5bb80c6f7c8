/*
 * Maps one permitted shipment method element: the id and express flag come from XML attributes,
 * the method name from a nested element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Each value stays an unparsed string and is null when absent.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PermittedShipmentMethod(
    @field:JacksonXmlProperty(isAttribute = true, localName = "id")
    val id: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "express_available")
    val expressAvailable: String? = null,

    @field:JacksonXmlProperty(localName = "permitted_shipment_method")
    val method: String? = null,
)
