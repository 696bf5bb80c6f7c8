/*
 * Holds one currency entry read from XML: the id element, plus the format and factor elements as
 * unparsed text.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are ignored; format has a default of null, so kotlinx serialization
 * accepts input without it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Currency(
    @field:JacksonXmlProperty(localName = "id")
    val id: String,
    @field:JacksonXmlProperty(localName = "format")
    val format: String? = null,
    @field:JacksonXmlProperty(localName = "factor")
    val factor: String?,
)
