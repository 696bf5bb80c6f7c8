/*
 * Holds the loyalty partner data mapped to XML elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

/**
 * All properties are mutable and default to null, so an empty instance can be built and filled
 * later.
 */
data class LoyaltyPartnerData(
    @field:JacksonXmlProperty(localName = "type") var type: PartnerType? = null,
    @field:JacksonXmlProperty(localName = "loyaltyId") var loyaltyId: String? = null,
    @field:JacksonXmlProperty(localName = "pin") var pin: String? = null,
)
