/*
 * Holds one name and value pair read from XML.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Child elements other than name and value are ignored instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Excluded(
	@field:JacksonXmlProperty(localName = "name")
	val name: String,
	@field:JacksonXmlProperty(localName = "value")
	val value: String
) {
}
