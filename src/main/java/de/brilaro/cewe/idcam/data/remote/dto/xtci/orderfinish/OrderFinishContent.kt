/*
 * Maps the XML content root element into one object whose nested Order carries the positions. Only
 * order_id is required; every other field is optional and defaults to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unrecognised child elements are ignored, so extra fields in the XML do not stop it from being
 * read.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
data class OrderFinishContent(
    @JacksonXmlProperty(localName = "order_id")
    val orderId: String,

    @JacksonXmlProperty(localName = "ordertxt")
    val orderTxt: String? = null,

    @JacksonXmlProperty(localName = "payment")
    val payment: Payment? = null,

    @JacksonXmlProperty(localName = "deposit_form_url")
    val depositFormUrl: String? = null,

    @JacksonXmlProperty(localName = "access_code")
    val accessCode: String? = null,

    @JacksonXmlProperty(localName = "order")
    val order: Order? = null
)
