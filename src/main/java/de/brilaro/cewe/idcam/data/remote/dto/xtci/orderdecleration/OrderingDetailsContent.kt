/*
 * Maps an XML "content" element holding order, billing and payment details onto a Kotlin data
 * class through Jackson's XML module. Each child element binds to one nullable property by its
 * local name, and the class also carries kotlinx's @Serializable so the same type can pass through
 * that library as well.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Because every property has a null default, Kotlin emits a no-argument constructor, and absent
 * elements simply stay null; ignoreUnknown lets extra elements pass without failing. Amounts,
 * taxes and points stay raw strings, unparsed. With useWrapping = false, repeated coupon_sum or
 * previous_order_art_id elements sit directly inside content, each becoming one list entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
@Serializable
data class OrderingDetailsContent(
    @field:JacksonXmlProperty(localName = "order_id")
    var orderId: String? = null,
    @field:JacksonXmlProperty(localName = "family_id")
    var familyId: String? = null,
    @field:JacksonXmlProperty(localName = "bill_sum")
    var billSum: String? = null,
    @field:JacksonXmlProperty(localName = "sales_tax")
    var salesTax: String? = null,
    @field:JacksonXmlProperty(localName = "provincial_sales_tax")
    var provincialSalesTax: String? = null,
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "coupon_sum")
    var couponSum: List<CouponSum>? = null,
    @field:JacksonXmlProperty(localName = "loyalty_points")
    var loyaltyPoints: String? = null,
    @field:JacksonXmlProperty(localName = "form_based_payment_url")
    var formBasedPaymentUrl: String? = null,
    @field:JacksonXmlProperty(localName = "url_success")
    var urlSuccess: String? = null,
    @field:JacksonXmlProperty(localName = "url_failure")
    var urlFailure: String? = null,
    @field:JacksonXmlProperty(localName = "late_payment")
    var latePayment: String? = null,
    @field:JacksonXmlProperty(localName = "e_wallet_payment")
    var eWalletPayment: EWalletPayment? = null,
    @field:JacksonXmlProperty(localName = "previous_order_id")
    var previousOrderId: String? = null,
    @field:JacksonXmlProperty(localName = "previous_order_timestamp")
    var previousOrderTimestamp: String? = null,
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "previous_order_art_id")
    var previousOrderArtIds: List<PreviousOrderArtId>? = null
)
