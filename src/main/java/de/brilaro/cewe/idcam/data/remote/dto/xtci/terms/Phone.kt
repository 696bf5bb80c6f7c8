/*
 * Models a phone support entry read from the XML elements number, costs and availability; each
 * field is nullable, so a missing element stays null, and unknown elements are ignored.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Phone(
    @JacksonXmlProperty(localName = "number") val number: String?,
    @JacksonXmlProperty(localName = "costs") val costs: Costs?,
    @JacksonXmlProperty(localName = "availability") val availability: Availability?
)
