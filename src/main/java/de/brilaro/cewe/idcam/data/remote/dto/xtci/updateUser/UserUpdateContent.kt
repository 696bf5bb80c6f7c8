/*
 * Holds the content element of a user-update XML reply: Jackson reads its addresses child into the
 * adresses property, which stays null when that element is absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped instead of making the read fail.
 */
@JacksonXmlRootElement(localName = "content")
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class UserUpdateContent(
    @field:JacksonXmlProperty(localName = "addresses")
    @JacksonXmlElementWrapper(useWrapping = false)
    var adresses: UserUpdateResponseAddresses? = null,
)
