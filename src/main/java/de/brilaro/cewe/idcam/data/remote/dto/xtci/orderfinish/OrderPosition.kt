/*
 * Models one order position held entirely as XML attributes, so quantity and price stay raw
 * strings and are not parsed here.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes are skipped on read, and a missing coupon_id yields a null couponId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class OrderPosition(
    @JacksonXmlProperty(isAttribute = true, localName = "pos")
    val pos: String,

    @JacksonXmlProperty(isAttribute = true, localName = "art_id")
    val artId: String,

    @JacksonXmlProperty(isAttribute = true, localName = "quantity")
    val quantity: String,

    @JacksonXmlProperty(isAttribute = true, localName = "price")
    val price: String,

    @JacksonXmlProperty(isAttribute = true, localName = "coupon_id")
    val couponId: String? =null
)
