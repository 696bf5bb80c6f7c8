/*
 * Models one order source read from XML: two required integer codes and an optional list of
 * permitted pay methods, with unknown elements skipped.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so permitted_pay_method elements sit directly inside order_source rather than
 * under a wrapper element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OrderSource(
	@field:JacksonXmlProperty(localName = "input_source")
	val inputSource: Int,
	@field:JacksonXmlProperty(localName = "delivery_type")
	val deliveryType: Int,
	@JacksonXmlElementWrapper(useWrapping = false)
	@field:JacksonXmlProperty(localName = "permitted_pay_method")
	val permittedPayMethod: List<PermittedPayMethod>? = null
)
