/*
 * Maps an XML document with root element "orderingdetails" onto a Kotlin object using Jackson's
 * XML annotations, and is also marked for kotlinx serialization. Every field defaults to null, so
 * an absent element leaves its field null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Unknown elements are skipped rather than failing the parse. Because wrapping is disabled on
 * content, its element is read directly, with no extra wrapper element around it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "orderingdetails")
@Serializable
data class OrderingDetailsResponse(
    @JacksonXmlProperty(localName = "head")
    var head: Head? = null,

    @JacksonXmlProperty(localName = "content")
    @JacksonXmlElementWrapper(useWrapping = false)
    val content: OrderingDetailsContent? = null,

    @JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null
)
