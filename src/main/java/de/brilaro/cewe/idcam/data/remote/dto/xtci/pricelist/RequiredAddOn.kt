/*
 * Models one required add-on reference in price-list data, read from XML by Jackson or through
 * kotlinx.serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes and child elements are skipped, and a missing id or group keeps its null
 * default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class RequiredAddOn(
        @field:JacksonXmlProperty(isAttribute = true)
        var id: String? = null,
        @field:JacksonXmlProperty(isAttribute = true)
        var group: String? = null
)
