/*
 * Maps a number element and an availability element from XML through Jackson.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are skipped instead of making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class WhatsApp(
    @JacksonXmlProperty(localName = "number")
    val number: String?,
    @JacksonXmlProperty(localName = "availability")
    val availability: Availability?
)
