/*
 * Collects the address elements of a user-update response, reading each into a
 * UserUpdateResponseAddress.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * With wrapping off, the list is built from sibling address elements directly under addresses; the
 * null default covers a response without any, and unknown children are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "addresses")
@Serializable
data class UserUpdateResponseAddresses(
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "address")
    val address: List<UserUpdateResponseAddress>? = null
)
