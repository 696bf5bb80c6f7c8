/*
 * Groups the sections of a price list: articles, add-ons, transfers, express fees, payment-method
 * fees and shipment-method fees. Each section is bound to its own type by an explicit XML element
 * name.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are ignored instead of failing the parse. Any section missing from the XML
 * stays null, so callers must null-check each one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesContent(

    @field:JacksonXmlProperty(localName = "articles")
    var articles: PricesArticles? = null,

    @field:JacksonXmlProperty(localName = "add_ons")
    var addOns: PricesAddOns? = null,

    @field:JacksonXmlProperty(localName = "transfers")
    var transfers: PricesTransfers? = null,

    @field:JacksonXmlProperty(localName = "express_fees")
    var expressFees: PricesExpressFees? = null,

    @field:JacksonXmlProperty(localName = "paymethod_fees")
    var payMethodFees: PricesPayMethodFees? = null,

    @field:JacksonXmlProperty(localName = "shipment_method_fees")
    var shipmentMethodFees: PricesShipmentMethodFees? = null
)
