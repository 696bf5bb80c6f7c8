/*
 * Maps an XML "content" element into a mutable data class holding the session's ocsid, its
 * valid_until text and a Miscellaneous block. Unknown elements are skipped rather than failing
 * deserialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.session

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so any element missing from the XML stays null.
 */
@JacksonXmlRootElement(localName = "content")
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class SessionContent(
    @field:JacksonXmlProperty(localName = "ocsid")
    var ocsId: String? = null,
    @field:JacksonXmlProperty(localName = "valid_until")
    var validUntil: String? = null,
    @field:JacksonXmlProperty(localName = "miscellaneous")
    var miscellaneous: Miscellaneous? = null
)
