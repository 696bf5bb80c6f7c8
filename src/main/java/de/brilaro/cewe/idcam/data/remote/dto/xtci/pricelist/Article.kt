/*
 * Holds one article of a price list as read from XML: its identity, page limits and type come from
 * attributes of the article element, while size, spine, forms, order text lines, add-ons, shipping
 * times and prices come from nested elements, and the class is also marked for kotlinx
 * serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Attributes and child elements not declared here are skipped instead of failing the read, so
 * extra entries in the price list do not break parsing. Only basePrices and the five string
 * attributes have no default, and every other value defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Article(
    @JacksonXmlProperty(isAttribute = true) val id: String,
    @JacksonXmlProperty(isAttribute = true) val group: String,
    @JacksonXmlProperty(isAttribute = true) val name: String,
    @JacksonXmlProperty(isAttribute = true) val arrangement: String,
    @JacksonXmlProperty(isAttribute = true, localName = "editor_name") val editorName: String,
    @JacksonXmlProperty(isAttribute = true, localName = "min_pages") val minPages: Int? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "max_pages") val maxPages: Int? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "page_step") val pageStep: Int? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "max_quantity") val maxQuantity: Int? = null,
    @JacksonXmlProperty(isAttribute = true) val type: String? = null,
    @JacksonXmlProperty(isAttribute = true) val cover: String? = null,
    val size: Size? = null,
    val spine: Spine? = null,
    val forms: Forms? = null,
    @field:JacksonXmlProperty(localName = "order_txt_lines") var orderTxtLines: OrderTxtLines? = null,
    @field:JacksonXmlProperty(localName = "required_add_ons") var requiredAddOns: RequiredAddOns? = null,
    @field:JacksonXmlProperty(localName = "shipping_times") var shippingTimes: ShippingTimes? = null,
    @field:JacksonXmlProperty(localName = "base_prices") var basePrices: BasePrices,
    @field:JacksonXmlProperty(localName = "discount_prices") var discountPrices: DiscountPrices? = null
)
