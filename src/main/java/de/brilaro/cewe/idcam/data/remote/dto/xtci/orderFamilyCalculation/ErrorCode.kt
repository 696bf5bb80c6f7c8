/*
 * Maps one XML element for Jackson: its coupon_code attribute fills couponCode, and its text
 * content fills value, both as strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText
import kotlinx.serialization.Serializable

/**
 * Because every field has a null default, the class gets a no-argument constructor, and anything
 * absent stays null.
 */
@Serializable
data class ErrorCode(
    @field:JacksonXmlProperty(isAttribute = true, localName = "coupon_code")
    var couponCode: String? = null,


    @JsonProperty("text")
    @JacksonXmlText
    var value: String? = null
)
