/*
 * Wraps one optional MetaData, which Jackson XML reads from the "meta_data" child element. It
 * defaults to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.session

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@Serializable
data class Miscellaneous(
    @field:JacksonXmlProperty(localName = "meta_data")
    var metaData: MetaData? = null
)
