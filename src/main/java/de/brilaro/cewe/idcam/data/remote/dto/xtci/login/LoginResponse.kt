/*
 * Describes the login response the server sends back, read from an XML root named login into a
 * head and a server timestamp, both null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.login

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.Head
import kotlinx.serialization.Serializable

/**
 * Elements without a matching field are skipped instead of causing a failure.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "login")
@Serializable
data class LoginResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? = null,
    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null,
)
