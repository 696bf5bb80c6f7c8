/*
 * Maps the XML root element "locationlist" for Jackson and kotlinx.serialization, holding a head
 * block, the locations from "content" and the server timestamp, which stays a raw string.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are skipped instead of failing the parse, and every field defaults to null
 * when its element is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "locationlist")
@Serializable
data class LocationListResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? = null,

    // Liste der Locations im Feld 'content'
    @field:JacksonXmlProperty(localName = "content")
    val content: List<Location>? = null,

    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null
)
