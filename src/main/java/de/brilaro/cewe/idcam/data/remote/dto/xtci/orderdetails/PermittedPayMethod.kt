/*
 * Carries the numeric id of one permitted payment method, read by Jackson from an id child
 * element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Any other child elements are ignored during parsing.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PermittedPayMethod(
    @field:JacksonXmlProperty(localName = "id")
    val id: Int,
)
