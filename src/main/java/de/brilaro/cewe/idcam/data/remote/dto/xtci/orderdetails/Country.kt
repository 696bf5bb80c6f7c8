/*
 * Models a country read from XML by Jackson and also usable with kotlinx.serialization; id and
 * name are required, while zip pattern and states are optional.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * XML elements not mapped below are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Country(
    @field:JacksonXmlProperty(localName = "id") val id: String,
    @field:JacksonXmlProperty(localName = "name") val name: String,
    @field:JacksonXmlProperty(localName = "zip_pattern") val zipPattern: String? = null,
    @field:JacksonXmlProperty(localName = "states") val states: States? = null
)
