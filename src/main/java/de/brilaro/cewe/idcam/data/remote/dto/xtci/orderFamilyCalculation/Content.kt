/*
 * Maps the XML "content" element of an order-family calculation response onto an immutable value
 * through Jackson XML annotations, and also marks it for kotlinx serialization. Totals such as
 * parts, bill, coupon, transfer and products are required Ints. Tax, fee and risk fields are
 * nullable Strings that default to null, as are the permitted pay methods and the order list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped instead of failing the parse. Because the order list sets
 * useWrapping = false, each repeated "order" element sitting directly under "content" becomes one
 * list entry, with no enclosing wrapper element expected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
@Serializable
data class Content(
    @field:JacksonXmlProperty(localName = "total_parts")
    val totalParts: Int,
    @field:JacksonXmlProperty(localName = "total_bill_sum")
    val totalBillSum: Int,
    @field:JacksonXmlProperty(localName = "total_coupon_sum")
    val totalCouponSum: Int,

    @field:JacksonXmlProperty(localName = "total_sales_tax")
    val totalSalesTax: String? = null,

    @field:JacksonXmlProperty(localName = "total_provincial_sales_tax")
    val totalProvincialSalesTax: String? = null,

    @field:JacksonXmlProperty(localName = "total_transfer")
    val totalTransfer: Int,

    @field:JacksonXmlProperty(localName = "total_express_fee")
    val totalExpressFee: String? = null,

    @field:JacksonXmlProperty(localName = "total_paymethod_fee")
    val totalPaymethodFee: String? = null,

    @field:JacksonXmlProperty(localName = "total_shipment_method_fee")
    val totalShipmentMethodFee: String? = null,

    @field:JacksonXmlProperty(localName = "total_products_sum")
    val totalProductsSum: Int,
    @field:JacksonXmlProperty(localName = "total_products_quantity")
    val totalProductsQuantity: Int,

    @field:JacksonXmlProperty(localName = "risky_cart")
    val riskyCart: String? = null,

    @field:JacksonXmlProperty(localName = "permitted_pay_methods")
    val permittedPayMethods: PermittedPayMethods? = null,

    @field:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "order")
    val orders: List<Order>? = null
)
