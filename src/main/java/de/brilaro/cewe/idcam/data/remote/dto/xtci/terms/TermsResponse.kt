/*
 * Holds a parsed terms response: the head, the content and the server timestamp each default to
 * null when their element is absent, and unknown elements are skipped.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * The class also carries the kotlinx.serialization annotation, next to the Jackson XML mapping.
 */
@Serializable
@JacksonXmlRootElement(localName = "terms")
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsResponse (
    @JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @JacksonXmlProperty(localName = "content")
    val content: TermsContent? = null,
    @JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null
)
