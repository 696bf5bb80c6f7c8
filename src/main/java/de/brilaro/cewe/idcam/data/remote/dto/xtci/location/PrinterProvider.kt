/*
 * Carries one optional provider name, bound from the XML name element and also serializable with
 * kotlinx; it defaults to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

import kotlinx.serialization.Serializable

@Serializable
data class PrinterProvider(
    @field:JacksonXmlProperty(localName = "name")
    var name: String? = null
)
