/*
 * Carries one optional art_id value, bound from XML by Jackson and also serializable with kotlinx;
 * artid defaults to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

import kotlinx.serialization.Serializable

@Serializable
data class PrinterCondition(
    @field:JacksonXmlProperty(localName = "art_id")
    var artid: Int? = null
)
