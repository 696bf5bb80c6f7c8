/*
 * Maps an "addresses" XML root into a list of address entries using Jackson XML annotations.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored, and with wrapping off each repeated "address" element directly
 * under the root becomes one list item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "addresses")
@Serializable
data class UserResponseAddresses(
    @field:JacksonXmlProperty(localName = "address")
    @JacksonXmlElementWrapper(useWrapping = false)
    val address: List<UserResponseAddress>? = null
)
