/*
 * Collects the price list's transfer elements into one list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import kotlinx.serialization.Serializable

/**
 * With wrapping off, each transfer element sits directly here with no extra wrapper; if none
 * appear, the list stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Transfers(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var transfer: List<Transfer>? = null,
)
