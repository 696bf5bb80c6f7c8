/*
 * Maps an XML error element: code, text and trusted_enabled are read from attributes, while
 * repeated child elements such as street, zip or country are gathered into string lists. Only code
 * is non-null, so every other field may be absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or elements are skipped instead of failing deserialization, and the class is
 * also marked for kotlinx serialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Error(
    @JacksonXmlProperty(isAttribute = true, localName = "code")
    val code: String,
    @JacksonXmlProperty(isAttribute = true, localName = "text")
    val text: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "trusted_enabled")
    val trustedEnabled: String?,

    @JacksonXmlProperty(localName = "street")
    val streets: List<String>?,
    @JacksonXmlProperty(localName = "house_no")
    val houseNos: List<String>?,
    @JacksonXmlProperty(localName = "zip")
    val zips: List<String>?,
    @JacksonXmlProperty(localName = "city")
    val cities: List<String>?,
    @JacksonXmlProperty(localName = "city_part")
    val cityParts: List<String>?,
    @JacksonXmlProperty(localName = "country")
    val countries: List<String>?,
    @JacksonXmlProperty(localName = "state_province")
    val stateProvinces: List<String>?
)
