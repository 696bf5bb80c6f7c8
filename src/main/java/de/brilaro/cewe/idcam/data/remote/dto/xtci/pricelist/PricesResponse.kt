package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Represents the parsed elements of a prices XML response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "prices")
@Serializable
data class PricesResponse(

	@field:JacksonXmlProperty(localName = "head")
	var head : Head? = null,

	@JacksonXmlElementWrapper(useWrapping = false)
	@field:JacksonXmlProperty(localName = "content")
	val content : PricesContent? = null,

	@field:JacksonXmlProperty(localName = "server_timestamp")
	var serverTimestamp : String? = null,
)
