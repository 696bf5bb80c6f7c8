/*
 * Holds a ThirdPartySso entry read from XML, taken from its type, app_id and login_target child
 * elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * login_target may be absent and then defaults to null; unknown child elements are ignored.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ThirdPartySso(
    @field:JacksonXmlProperty(localName = "type") val type: String,
    @field:JacksonXmlProperty(localName = "app_id") val appId: String,
    @field:JacksonXmlProperty(localName = "login_target") val loginTarget: String? = null,
)
