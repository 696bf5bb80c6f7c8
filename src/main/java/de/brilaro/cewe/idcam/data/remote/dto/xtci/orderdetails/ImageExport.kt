/*
 * Holds one image_export element, keeping only its required type value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Other elements inside image_export are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ImageExport(
    @field:JacksonXmlProperty(localName = "type")
    val type: String
)
