/*
 * Holds a payment URL and its return URLs, read from XML child elements rather than attributes.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With wrapping off, each repeated return_url element sits directly under the parent and becomes
 * one list entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Payment(
    @JacksonXmlProperty(localName = "payment_url")
    val paymentUrl: String,
    @JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "return_url")
    val returnUrls: List<ReturnUrl>
)
