/*
 * Maps one loyalty partner from order-details XML to a numeric id, a name and a display name.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The display_name element fills displayName, the id text is read as an Int, and unknown child
 * elements are ignored.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoyaltyPartner(
    @field:JacksonXmlProperty(localName = "id") val id: Int,
    @field:JacksonXmlProperty(localName = "name") val name: String,
    @field:JacksonXmlProperty(localName = "display_name") val displayName: String
)
