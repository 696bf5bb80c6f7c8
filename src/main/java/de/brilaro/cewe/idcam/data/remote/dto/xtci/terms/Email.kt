/*
 * Carries an email address and subject, mapped from XML child elements named address and subject.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Both fields are nullable, and unknown XML elements are ignored rather than failing the read.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Email(
    @param:JacksonXmlProperty(localName = "address") val address: String?,
    @param:JacksonXmlProperty(localName = "subject") val subject: String?
)
