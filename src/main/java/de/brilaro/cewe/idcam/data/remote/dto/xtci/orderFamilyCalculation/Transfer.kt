package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/* Transfer (family order) */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Transfer(
    @field:JacksonXmlProperty(isAttribute = true, localName = "id") val id: Int,
    @field:JacksonXmlProperty(isAttribute = true, localName = "model") val model: Int,
    @field:JacksonXmlProperty(isAttribute = true, localName = "price") val price: Int,
    @field:JacksonXmlProperty(isAttribute = true, localName = "discount_type") val discountType: String,
    @field:JacksonXmlProperty(isAttribute = true, localName = "discount_level") val discountLevel: Int
)
