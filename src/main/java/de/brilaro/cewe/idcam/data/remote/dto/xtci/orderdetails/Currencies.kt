/*
 * Maps an XML element whose currency children repeat directly inside it to a list of Currency
 * values.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Other child elements are ignored, and the currency entries need no extra wrapper tag of their
 * own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Currencies(
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "currency")
    val currency: List<Currency>,
)
