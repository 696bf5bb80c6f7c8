/*
 * Holds one name and value pair, which Jackson XML reads from the child elements "name" and
 * "value". Both default to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.session

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@Serializable
data class MetaData(
    @field:JacksonXmlProperty(localName = "name")
    var name: String? = null,

    @field:JacksonXmlProperty(localName = "value")
    var value: String? = null
)
