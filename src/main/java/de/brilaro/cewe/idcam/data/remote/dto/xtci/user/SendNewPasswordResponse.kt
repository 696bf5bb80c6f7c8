/*
 * Holds the server's sendnewpassword XML reply as read through Jackson XML. Unknown elements are
 * ignored. head and server_timestamp stay null when the reply lacks them.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head

import kotlinx.serialization.Serializable

@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "sendnewpassword")
data class SendNewPasswordResponse(
    @JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null,
)
