/*
 * Holds availability read from XML: the disclaimer is an attribute of the element, and the period
 * is a child element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unrecognized XML content is skipped while reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Availability(
    @JacksonXmlProperty(isAttribute = true, localName = "disclaimer")
    val disclaimer: String?,
    @JacksonXmlProperty(localName = "period")
    val period: Period?

)
