/*
 * Maps the one client_strategy_exception child element of an XML element to a
 * ClientStrategyException field.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The field is non-nullable with no default value, and unknown sibling elements are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ClientStrategyExceptions(
    @field:JacksonXmlProperty(localName = "client_strategy_exception")
    val clientStrategyException: ClientStrategyException
)
