/*
 * Maps one shipment method fee XML element: four string attributes, a required base_prices child
 * and an optional discount_prices child that stays null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or child elements are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ShipmentMethodFee(
  @field:JacksonXmlProperty(isAttribute = true)
  var id: String,
  @field:JacksonXmlProperty(isAttribute = true)
  var group: String,
  @field:JacksonXmlProperty(isAttribute = true)
  var name: String,
  @field:JacksonXmlProperty(isAttribute = true)
  var shipmentMethodId: String,
  @JacksonXmlProperty(localName = "base_prices")
  var basePrices: BasePrices,
  @JacksonXmlProperty(localName = "discount_prices")
  var discountPrices: DiscountPrices? = null
)
