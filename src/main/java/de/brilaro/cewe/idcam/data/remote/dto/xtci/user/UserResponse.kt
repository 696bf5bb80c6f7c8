/*
 * Maps a "user" XML root into head, content and a server timestamp kept as plain text, using
 * Jackson XML annotations; every field defaults to null when its element is absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "user")
@Serializable
data class UserResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @field:JacksonXmlProperty(localName = "content")
    @JacksonXmlElementWrapper(useWrapping = false)
    val content: UserContent? = null,
    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null
)
