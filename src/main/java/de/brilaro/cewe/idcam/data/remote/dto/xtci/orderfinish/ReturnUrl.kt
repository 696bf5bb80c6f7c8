/*
 * Holds one return URL from an order-finish XML response, tagged with a type taken from an XML
 * attribute.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements or attributes are skipped instead of failing deserialization.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ReturnUrl(
    @JacksonXmlProperty(isAttribute = true, localName = "type")
    val type: String,
    @JacksonXmlProperty(localName = "return_url")
    val url: String,
)
