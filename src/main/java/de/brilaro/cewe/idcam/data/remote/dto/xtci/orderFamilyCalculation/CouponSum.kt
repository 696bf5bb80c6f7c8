/*
 * Maps one XML element for Jackson: its code attribute fills code, and its text content fills
 * couponSum, both as strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlText
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so an attribute or text that is absent stays null.
 */
@Serializable
data class CouponSum(
    @field:JacksonXmlProperty(isAttribute = true, localName = "code")
    var code: String? = null,


    @JsonProperty("text")
    @JacksonXmlText
    var couponSum: String? = null
)
