/*
 * Holds one order position read from XML attributes: position, article id, quantity, prices,
 * discount, and optional photo counts, transfer prices and delivery time bounds. Jackson's XML
 * module fills each property from the attribute named in its annotation, and the kotlinx
 * Serializable marker lets the same class go through kotlinx serialization as well.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Attributes with no matching property are skipped instead of failing the parse. Quantity and
 * prices stay as raw strings, so callers must parse them, while discount_level is read as an Int.
 * The photo, transfer and delivery attributes become null when absent.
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

    @JacksonXmlProperty(isAttribute = true, localName = "total_price")
    val totalPrice: String,

    @JacksonXmlProperty(isAttribute = true, localName = "discount_type")
    val discountType: String,

    @JacksonXmlProperty(isAttribute = true, localName = "discount_level")
    val discountLevel: Int,

    @JacksonXmlProperty(isAttribute = true, localName = "number_of_photos")
    val numberOfPhotos: Int?=null,

    @JacksonXmlProperty(isAttribute = true, localName = "max_number_of_photos")
    val maxNumberOfPhotos: Int?=null,

    @JacksonXmlProperty(isAttribute = true, localName = "transfer_base_price")
    val transferBasePrice: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "transfer_unit_price")
    val transferUnitPrice: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "delivery_min_time")
    val deliveryMinTime: String? = null,

    @JacksonXmlProperty(isAttribute = true, localName = "delivery_max_time")
    val deliveryMaxTime: String? = null
)
