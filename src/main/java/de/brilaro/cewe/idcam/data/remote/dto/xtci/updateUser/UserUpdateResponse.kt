/*
 * Models the top-level userupdate XML reply, which Jackson fills from its head, content and
 * server_timestamp children, with content carrying the addresses through UserUpdateContent. Every
 * field defaults to null, so a reply that lacks any of these elements still deserializes.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * The server timestamp is kept as the raw string from the reply, and nothing here parses it.
 */
@JacksonXmlRootElement(localName = "userupdate")
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserUpdateResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @field:JacksonXmlProperty(localName = "content")
    @JacksonXmlElementWrapper(useWrapping = false)
    val content: UserUpdateContent? = null,
    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null,
)
