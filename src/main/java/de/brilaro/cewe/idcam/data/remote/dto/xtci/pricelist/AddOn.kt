/*
 * Models one add-on entry of an XML price list, readable by Jackson XML and by
 * kotlinx.serialization. Scalar identifiers such as id, group and product class are read from XML
 * attributes, while size, forms, prices and related lists come from nested child elements held in
 * their own classes.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or elements are skipped rather than failing the read. Only basePrices has no
 * default, so kotlinx.serialization rejects input without it, and callers must always pass it when
 * constructing an AddOn.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class AddOn(
    @field:JacksonXmlProperty(isAttribute = true) var id: String? = null,
    @field:JacksonXmlProperty(isAttribute = true) var group: String? = null,
    @field:JacksonXmlProperty(isAttribute = true) var name: String? = null,
    @field:JacksonXmlProperty(isAttribute = true, localName = "editor_name") var editorName: String? = null,
    @field:JacksonXmlProperty(isAttribute = true, localName = "product_class") var productClass: String? = null,
    var size: Size? = null,
    var forms: Forms? = null,
    @JacksonXmlProperty(localName = "order_txt_lines") var orderTxtLines: OrderTxtLines? = null,
    @JacksonXmlProperty(localName = "required_add_ons") var requiredAddOns: RequiredAddOns? = null,
    @JacksonXmlProperty(localName = "linked_articles") var linkedArticles: LinkedArticles? = null,
    @JacksonXmlProperty(localName = "shipping_times") var shippingTimes: ShippingTimes? = null,
    @JacksonXmlProperty(localName = "base_prices") var basePrices: BasePrices,
    @JacksonXmlProperty(localName = "discount_prices") var discountPrices: DiscountPrices? = null,
)
