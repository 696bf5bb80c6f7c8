/*
 * Collects the language entries of order-details XML into one list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With wrapping turned off, repeated language elements sit directly under this element, and
 * Jackson gathers each of them into the list without expecting an extra wrapper element.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Languages(
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "language")
    val language: List<Language>
)
