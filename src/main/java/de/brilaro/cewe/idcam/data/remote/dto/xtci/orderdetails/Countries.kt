/*
 * Collects the repeated country child elements of an XML element into a list of Country objects.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so each country element sits directly inside this element instead of in an
 * extra wrapper; unknown elements are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Countries(
    @field:JacksonXmlProperty(localName = "country")
    @JacksonXmlElementWrapper(useWrapping = false)
    val country: List<Country>
)
