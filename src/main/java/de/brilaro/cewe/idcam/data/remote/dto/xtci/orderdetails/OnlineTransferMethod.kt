/*
 * Holds one online_transfer_method entry, read from its id, name and brand child elements.
 * OnlineTransferMethods collects these entries into a list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Extra child elements in the XML are ignored during deserialisation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OnlineTransferMethod(
    @field:JacksonXmlProperty(localName = "id")
    val id: Int,
    @field:JacksonXmlProperty(localName = "name")
    val name: String,
    @field:JacksonXmlProperty(localName = "brand")
    val brand: String
)
