/*
 * Maps an XML element holding repeated service_api_resource children onto a Kotlin list for
 * Jackson XML deserialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped rather than failing, and useWrapping = false means each item
 * sits directly under this element with no extra wrapper tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ServiceApiResources(
    @field:JacksonXmlProperty(localName = "service_api_resource")
    @JacksonXmlElementWrapper(useWrapping = false) val serviceApiResource: List<ServiceApiResource>,
)
