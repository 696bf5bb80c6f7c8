/*
 * Gathers the express_fee elements of a price list into one list that Jackson fills from XML.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so repeated express_fee elements sit directly in this element; with none, the
 * list stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ExpressFees(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "express_fee")
    var expressFee: List<ExpressFee>? = null,
)
