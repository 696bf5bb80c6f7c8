/*
 * Holds the add-on entries parsed from a price list XML response.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Each add_on element is read as a repeated sibling, with no wrapping list element; the list stays
 * null when none appear.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class AddOns(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "add_on")
    var addOn: List<AddOn>? = null,
)
