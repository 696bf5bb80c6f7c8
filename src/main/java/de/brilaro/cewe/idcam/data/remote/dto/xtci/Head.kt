/*
 * Holds an optional error code and error text. Jackson maps them from the lowercase XML names, and
 * both default to null when the elements are absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@Serializable
data class Head(
    @JacksonXmlProperty(localName = "errorcode")
    var errorCode: Int? = null,
    @JacksonXmlProperty(localName = "errortext")
    var errorText: String? = null
)
