/*
 * Collects required add-on entries into one list that Jackson fills from repeated XML elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With wrapping off, each required_add_on element sits directly in this element and becomes one
 * list entry; with no such elements the list keeps its null default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class RequiredAddOns(
        @field:JacksonXmlElementWrapper(localName = "required_add_on", useWrapping = false)
        @field:JacksonXmlProperty(localName = "required_add_on")
        var requiredAddOn: List<RequiredAddOn>? = null
)
