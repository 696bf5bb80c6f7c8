/*
 * Maps an XML element whose repeated pay_method_fee children become a nullable list, usable by
 * both Jackson XML and kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored; without wrapping, pay_method_fee entries sit directly inside this
 * element, and the list stays null when none appear.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PayMethodFees(
    @JacksonXmlProperty(localName = "pay_method_fee")
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var payMethodFee: List<PayMethodFee>? = null,
)
