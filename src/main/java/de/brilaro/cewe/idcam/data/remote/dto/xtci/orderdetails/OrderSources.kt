/*
 * Holds the order_source elements of an XML response as a list, read as repeated siblings with no
 * wrapper element, while unknown elements are ignored.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OrderSources(
	@JacksonXmlElementWrapper(useWrapping = false)
	@field:JacksonXmlProperty(localName = "order_source")
	val orderSource: List<OrderSource>
)
