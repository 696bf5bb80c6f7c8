/*
 * Maps the userinsert XML root of a reply into head, content and server_timestamp. Every field is
 * nullable with a null default, so a missing element stays null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head

import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored on read. Marked Serializable as well, so kotlinx serialization can
 * also handle the type; server_timestamp stays a raw string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "userinsert")
@Serializable
data class UserInsertResponse(
    @JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @JacksonXmlElementWrapper(useWrapping = false)

    @JacksonXmlProperty(localName = "content")
    val content: UserInsertContent? = null,

    @JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null
)
