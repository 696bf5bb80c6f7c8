/*
 * Maps one price entry of an XML price list onto a Kotlin value, reading each field from an XML
 * attribute of that entry. Unknown attributes are skipped instead of failing the parse. The same
 * class also carries kotlinx serialization, so both libraries share this one shape.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Monetary values stay as strings, so no decimal parsing or rounding happens here. Only price is
 * non-nullable. For kotlinx serialization, nullable fields without defaults still count as
 * required keys.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Price(
    @JacksonXmlProperty(isAttribute = true, localName = "input_source")
    val inputSource: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "delivery_type")
    val deliveryType: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "type")
    val type: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "level")
    val level: Int?,
    @JacksonXmlProperty(isAttribute = true, localName = "quantity")
    val quantity: Int?,
    @JacksonXmlProperty(isAttribute = true, localName = "price")
    val price: String,
    @JacksonXmlProperty(isAttribute = true, localName = "transfer_base_price")
    val transferBasePrice: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "transfer_unit_price")
    val transferUnitPrice: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "non_offer_price")
    val nonOfferPrice: String?,
    @JacksonXmlProperty(isAttribute = true, localName = "end_offer_date")
    val endOfferDate: String?
)
