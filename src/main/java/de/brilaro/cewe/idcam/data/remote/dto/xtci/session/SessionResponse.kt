/*
 * Binds an XML "session" reply through Jackson into three optional parts: head, content and a
 * server timestamp kept as raw text; any absent element stays null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.session

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Extra elements in the reply are ignored instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "session")
@Serializable
data class SessionResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? =null,
    @field:JacksonXmlProperty(localName = "content")
    val content: SessionContent? = null,

    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String?= null

)
