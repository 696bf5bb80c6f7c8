/*
 * Gathers the repeated loyalty_partner XML elements into one list of LoyaltyPartner. With wrapping
 * off, Jackson reads each item as a direct child, with no extra wrapper element around them.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unrecognised child elements are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class LoyaltyPartners(
    @field:JacksonXmlProperty(localName = "loyalty_partner")
    @JacksonXmlElementWrapper(useWrapping = false)
    val loyaltyPartner: List<LoyaltyPartner>
)
