/*
 * Maps one order element of an XML order calculation onto a Kotlin value, using Jackson XML names
 * and also marked for kotlinx serialization. Amounts and taxes stay strings, while only the
 * product sum and quantity are integers. Repeated orderposition elements sit directly under the
 * order with no wrapper element. Only groupId lacks a default.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Elements with no matching property are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Order(
    @field:JacksonXmlProperty(localName = "group_id")
    val groupId: String,
    @field:JacksonXmlProperty(localName = "bill_sum")
    val billSum: String? = null,
    @field:JacksonXmlProperty(localName = "sales_tax")
    val salesTax: String? = null,
    @field:JacksonXmlProperty(localName = "provincial_sales_tax")
    val provincialSalesTax: String? = null,
    @field:JacksonXmlProperty(localName = "loyalty_points")
    val loyaltyPoints: String? = null,
    @field:JacksonXmlProperty(localName = "coupon_sum")
    val couponSum: CouponSum? = null,
    @field:JacksonXmlProperty(localName = "transfer")
    val transfer: Transfer? = null,
    @field:JacksonXmlProperty(localName = "products_sum")
    val productsSum: Int? = null,
    @field:JacksonXmlProperty(localName = "products_quantity")
    val productsQuantity: Int? = null,
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "orderposition")
    val orderPositions: List<OrderPosition>? = listOf(),
)
