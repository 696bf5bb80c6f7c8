/*
 * Maps one address element of a user-update XML response to a value holding its no and id
 * attributes and any repeated error children.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown attributes and elements are skipped instead of failing the parse, and errors is nullable
 * because an address may carry no error children.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "address")
@Serializable
data class UserUpdateResponseAddress(
    @JacksonXmlProperty(isAttribute = true, localName = "no")
    val no: Int,

    @JacksonXmlProperty(isAttribute = true, localName = "id")
    val id: Int,

    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "error")
    val errors: List<Error>?
)
