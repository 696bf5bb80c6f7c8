/*
 * Binds an XML element's repeated state children into a State list via Jackson.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With wrapping off, state items sit directly here; unknown children are skipped.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class States(
    @field:JacksonXmlProperty(localName = "state")
    @JacksonXmlElementWrapper(useWrapping = false)
    val state: List<State>
)
