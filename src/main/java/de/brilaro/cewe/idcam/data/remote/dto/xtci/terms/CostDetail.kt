/*
 * Describes one cost entry mapped from XML by Jackson and also marked for kotlinx.serialization;
 * all three fields are nullable.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unit and currency are read as attributes of the element and value as a child element, while
 * unknown XML content is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class CostDetail(
    @JacksonXmlProperty(isAttribute = true, localName = "unit") val unit: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "currency") val currency: String?,
    @JacksonXmlProperty(localName = "value") val value: String?,
)
