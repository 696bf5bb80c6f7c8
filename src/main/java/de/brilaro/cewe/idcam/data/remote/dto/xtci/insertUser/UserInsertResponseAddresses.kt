/*
 * Maps the addresses element of an insert-user XML response, collecting its repeated address
 * entries into one list of UserInsertResponseAddress values.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "addresses")
@Serializable
data class UserInsertResponseAddresses(
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "address") val address: List<UserInsertResponseAddress>? = null

)
