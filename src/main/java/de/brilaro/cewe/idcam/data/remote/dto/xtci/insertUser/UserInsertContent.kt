/*
 * Maps the XML content element of a user insert reply, which carries the addresses block; every
 * field defaults to null, so the class can be built without arguments.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped, so parsing still succeeds when the reply holds more than
 * addresses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
@Serializable
data class UserInsertContent(
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "addresses")
    var adresses: UserInsertResponseAddresses? = null
)
