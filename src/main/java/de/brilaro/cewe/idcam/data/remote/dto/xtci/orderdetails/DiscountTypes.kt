/*
 * Holds the repeated discount_type XML children as one list of DiscountType.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown children are skipped; wrapping off means discount_type entries sit directly here, with
 * no extra list element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class DiscountTypes(
	@JacksonXmlElementWrapper(useWrapping = false)
	@field:JacksonXmlProperty(localName = "discount_type")
	val discountType: List<DiscountType>
) {
}
