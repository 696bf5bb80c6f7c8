/*
 * Holds the four attributes of a pricelist spine XML element as raw strings, read by Jackson XML
 * and also marked for kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or child elements are skipped rather than failing the parse; any missing
 * attribute stays null, and values are never parsed into numbers here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Spine(
@field:JacksonXmlProperty(isAttribute = true, localName = "base_width") var baseWidth: String? = null,
@field:JacksonXmlProperty(isAttribute = true, localName = "block_width") var blockWidth: String? = null,
@field:JacksonXmlProperty(isAttribute = true, localName = "packages_per_block") var packagesPerBlock: String? = null,
@field:JacksonXmlProperty(isAttribute = true, localName = "additional_width") var additionalWidth: String? = null
)
