/*
 * Binds an XML element's head attribute and its repeated line child elements as strings; either
 * stays null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are skipped, and with wrapping off each line element sits directly under this
 * element rather than inside an extra wrapper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OrderTxtLines(

    @field:JacksonXmlElementWrapper(useWrapping = false)
    var line: List<String>? = null,

    @JacksonXmlProperty(isAttribute = true)
    val head: String? = null

)
