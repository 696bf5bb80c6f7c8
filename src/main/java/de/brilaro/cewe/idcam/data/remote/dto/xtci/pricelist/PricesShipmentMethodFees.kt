/*
 * Gathers the repeated shipment_method_fee elements of an XML price list into a list of
 * PricesShipmentMethodFee.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The repeated elements sit directly in the parent rather than inside a wrapper element, and if
 * none appear the list stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesShipmentMethodFees(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @JacksonXmlProperty(localName = "shipment_method_fee")
    var shipmentMethodFee: List<PricesShipmentMethodFee>? = null
)
