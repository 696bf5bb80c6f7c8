/*
 * Holds the parsed body of a price list from XML, with each child element mapped by its local name
 * to one nullable section object.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are skipped rather than failing the parse, and any section missing from the
 * input stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PriceListContent(
    @field:JacksonXmlProperty(localName = "articles")
    var articles: Articles? = null,
    @field:JacksonXmlProperty(localName = "add_ons")
    var addOns: AddOns? = null,
    @field:JacksonXmlProperty(localName = "transfers")
    var transfers: Transfers? = null,
    @field:JacksonXmlProperty(localName = "express_fees")
    var expressFees: ExpressFees? = null,
    @field:JacksonXmlProperty(localName = "paymethod_fees")
    var payMethodFees: PayMethodFees? = null,
    @field:JacksonXmlProperty(localName = "shipment_method_fees")
    var shipmentMethodFees: ShipmentMethodFees? = null,
)
