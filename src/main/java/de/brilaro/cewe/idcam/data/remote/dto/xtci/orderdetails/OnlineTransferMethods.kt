/*
 * Collects repeated online_transfer_method elements into a list of OnlineTransferMethod. With
 * wrapping off, Jackson reads each item as a direct child, with no inner wrapper element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements next to the items are dropped instead of causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OnlineTransferMethods(
    @field:JacksonXmlProperty(localName = "online_transfer_method")
    @JacksonXmlElementWrapper(useWrapping = false)
    val onlineTransferMethod: List<OnlineTransferMethod>
)
