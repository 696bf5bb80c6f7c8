/*
 * Maps one address element of an insert-user XML response, reading the no and id values from its
 * attributes rather than from child elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or children are skipped, so extra server fields do not fail parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "address")
@Serializable
data class UserInsertResponseAddress(
    @JacksonXmlProperty(isAttribute = true, localName = "no")
    val no: Int,

    @JacksonXmlProperty(isAttribute = true, localName = "id")
    val id: Int
)
