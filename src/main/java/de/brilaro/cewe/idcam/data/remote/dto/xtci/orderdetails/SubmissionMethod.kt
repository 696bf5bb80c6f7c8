/*
 * Holds one submission method read from XML, filled from its id and name child elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are ignored instead of failing deserialization.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubmissionMethod(
    @field:JacksonXmlProperty(localName = "id") val id: Int,
    @field:JacksonXmlProperty(localName = "name") val name: String,
)
