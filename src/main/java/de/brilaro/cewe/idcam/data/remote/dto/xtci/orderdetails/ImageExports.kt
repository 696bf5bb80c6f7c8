/*
 * Collects the image_export entries of order details; each repeated image_export element becomes
 * one ImageExport in the list, without any wrapping element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unrecognized elements are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ImageExports(
    @field:JacksonXmlProperty(localName = "image_export")
    @param:JacksonXmlElementWrapper(useWrapping = false)
    val imageExport: List<ImageExport>
)
