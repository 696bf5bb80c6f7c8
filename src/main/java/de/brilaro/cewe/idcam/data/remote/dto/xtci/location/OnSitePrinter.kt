/*
 * Describes a location's on-site printer: provider and condition lists, a WLAN flag held as an
 * integer, and an APEX flag read as a Boolean.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import de.brilaro.cewe.idcam.data.remote.mapper.BooleanDeserializer
import de.brilaro.cewe.idcam.data.remote.mapper.OnSitePrinterDeserializer
import kotlinx.serialization.Serializable

/**
 * Jackson builds this class through OnSitePrinterDeserializer rather than field by field, and
 * apexEnabled also names BooleanDeserializer, while wlanEnabled keeps the raw integer.
 */
@Serializable
@JsonDeserialize(using = OnSitePrinterDeserializer::class)
data class OnSitePrinter(
    // ACHTUNG: Hier wird eine LISTE von Providern/Conditions erwartet!

    @field:JacksonXmlProperty(localName = "provider")
    val providers: List<PrinterProvider>? = null,

    @field:JacksonXmlProperty(localName = "condition")
    val conditions: List<PrinterCondition>? = null,

    @field:JacksonXmlProperty(localName = "wlan_enabled")
    var wlanEnabled: Int? = null,

    @field:JsonDeserialize(using = BooleanDeserializer::class)
    @field:JacksonXmlProperty(localName = "apex_enabled")
    var apexEnabled: Boolean? = null
)
