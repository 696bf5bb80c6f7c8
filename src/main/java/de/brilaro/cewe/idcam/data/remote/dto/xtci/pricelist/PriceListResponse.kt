/*
 * Target of Jackson XML parsing for a price list reply. The head, content and server_timestamp
 * elements fill nullable fields that default to null, and unknown elements are skipped.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "pricelist")
@Serializable
data class PriceListResponse(

	@field:JacksonXmlProperty(localName = "head")
	var head : Head? = null,

	@field:JacksonXmlProperty(localName = "content")
	val content : PriceListContent? = null,

	@field:JacksonXmlProperty(localName = "server_timestamp")
	var serverTimestamp : String? = null,
)
