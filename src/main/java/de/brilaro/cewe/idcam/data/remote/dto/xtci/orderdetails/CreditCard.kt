/*
 * Models a credit card entry read from XML by Jackson and also usable with kotlinx.serialization,
 * with a numeric id and an optional additional_field element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unmapped elements are ignored, but id must parse as an Int, so a non-numeric id fails
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class CreditCard(
    @field:JacksonXmlProperty(localName = "id") val id: Int,
    @field:JacksonXmlProperty(localName = "name") val name: String,
    @field:JacksonXmlProperty(localName = "brand") val brand: String,
    @field:JacksonXmlProperty(localName = "additional_field") val additionalField: String? = null
)
