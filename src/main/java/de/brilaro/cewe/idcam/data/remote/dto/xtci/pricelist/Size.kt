/*
 * Holds the sizing and resolution attributes of one XML element, filled by Jackson's XML mapper
 * from attributes and also usable with kotlinx.serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes are skipped instead of failing the parse. Every property is a nullable String
 * that defaults to null, so a missing attribute stays null and numbers such as dpi arrive as text
 * for callers to parse. Snake_case names like max_width map through localName; width, height and
 * dpi use the property name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Size(
	@field:JacksonXmlProperty(isAttribute = true) var width: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "max_width") var maxWidth: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "frame_size_width")
	var frameSizeWidth: String? = null,
	@field:JacksonXmlProperty(isAttribute = true) var height: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "dots_per_mm")
	var dotsPerMm: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "dpmm_green")
	var dpmmGreen: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "dpmm_yellow")
	var dpmmYellow: String? = null,
	@field:JacksonXmlProperty(isAttribute = true) var dpi: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "dpi_green")
	var dpiGreen: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "dpi_yellow")
	var dpiYellow: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "minimum_fontsize")
	var minimumFontsize: String? = null,
	@field:JacksonXmlProperty(isAttribute = true, localName = "variable_length_allowed")
	var variableLengthAllowed: String? = null,
)
