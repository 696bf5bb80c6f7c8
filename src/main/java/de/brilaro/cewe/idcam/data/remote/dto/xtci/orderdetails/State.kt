/*
 * Carries one state's id and name, read by Jackson from XML child elements of the same names.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class State(
    @field:JacksonXmlProperty(localName = "id") val id: String,
    @field:JacksonXmlProperty(localName = "name")val name: String
)
