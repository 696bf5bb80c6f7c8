/*
 * Holds the repeated pay_method_fee entries of a price list as one list for Jackson XML and
 * kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Turning wrapping off means pay_method_fee elements sit directly under this element with no extra
 * wrapper. If none appear, the list keeps its null default.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PricesPayMethodFees(
    @param:JacksonXmlProperty(localName = "pay_method_fee")
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var payMethodFee : List<PricesPayMethodFee>? = null
)
