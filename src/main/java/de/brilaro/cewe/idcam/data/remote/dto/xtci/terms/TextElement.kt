/*
 * Maps an XML text entry and its last_changed value through Jackson.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so a missing XML element leaves its field null.
 */
@Serializable
data class TextElement(
    @field:JacksonXmlProperty(localName = "last_changed")
    var lastChanged: String? = null,

    @field:JacksonXmlProperty(localName = "text")
    var text: String? = null
)
