/*
 * Holds one language entry read from order-details XML, with id and name taken from child elements
 * of the same names.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown child elements inside an entry are skipped without error.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Language(
    @field:JacksonXmlProperty(localName = "id") val id: String,
    @field:JacksonXmlProperty(localName = "name") val name: String
)
