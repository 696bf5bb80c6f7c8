/*
 * Collects the express_fee entries of a price list section as a list of PricesExpressFee.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With useWrapping = false, each repeated express_fee element sits directly under this element
 * with no wrapper around the list. If there are no such elements, the list stays null.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PricesExpressFees(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "express_fee")
    var expressFee: MutableList<PricesExpressFee>? = null,
)
