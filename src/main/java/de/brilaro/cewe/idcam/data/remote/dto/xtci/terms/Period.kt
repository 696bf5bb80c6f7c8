/*
 * Holds a day range and a time range taken from four attributes of one XML element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The four values stay unparsed, non-null strings, and unknown attributes or elements are ignored.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Period(
    @param:JacksonXmlProperty(localName = "day_from", isAttribute = true)
    val dayFrom: String,

    @param:JacksonXmlProperty(localName = "day_to", isAttribute = true)
    val dayTo: String,

    @param:JacksonXmlProperty(localName = "time_from", isAttribute = true)
    val timeFrom: String,

    @param:JacksonXmlProperty(localName = "time_to", isAttribute = true)
    val timeTo: String,
)
