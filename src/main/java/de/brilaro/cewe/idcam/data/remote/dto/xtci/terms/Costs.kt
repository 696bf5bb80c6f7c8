/*
 * Groups a disclaimer with separate landline and mobile cost entries, each entry a nested
 * CostDetail read from XML.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The disclaimer is read as an attribute and both cost entries as child elements; all three may be
 * null and unknown content is skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Costs(
    @JacksonXmlProperty(isAttribute = true, localName = "disclaimer") val disclaimer: String?,
    @JacksonXmlProperty(localName = "landline") val landline: CostDetail?,
    @JacksonXmlProperty(localName = "mobile") val mobile: CostDetail?,
)
