/*
 * Maps the XML root element orderfamilycalculation onto a data class for Jackson XML, and marks it
 * for kotlinx serialization too. Each child element binds to one nullable field, which stays null
 * when that element is missing.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown elements are skipped rather than failing the read, so extra data in a server response
 * does not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "orderfamilycalculation")
@Serializable
data class OrderFamilyCalculationResponse(
    @field:JacksonXmlProperty(localName = "head")
    var head: Head? = null,

    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "content")
    val content: Content? = null,

    @field:JacksonXmlProperty(localName = "server_timestamp")
    var serverTimestamp: String? = null)
