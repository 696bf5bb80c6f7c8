/*
 * Holds one payment method from an XML order-details response, readable by Jackson's XML mapper
 * through the field annotations and also marked for kotlinx.serialization. It carries only values
 * and has no behaviour of its own.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class XtciPayMethod(
    @field:JacksonXmlProperty(localName = "id")
    val id: Int,
    @field:JacksonXmlProperty(localName = "name")
    val name: String,

    @field:JacksonXmlProperty(localName = "form_based")
    val formBased: Boolean,
    @field:JacksonXmlProperty(localName = "e_wallet")
    val eWallet: Boolean,

    @field:JacksonXmlProperty(localName = "payment_merchant")
    val paymentMerchant: String? = null,

    @field:JacksonXmlProperty(localName = "two_factor_hint")
    val twoFactorHint: Boolean,
    @field:JacksonXmlProperty(localName = "repeatable")
    val repeatable: Boolean,
    @field:JacksonXmlProperty(localName = "allows_shipping_address")
    val allowsShippingAddress: Boolean,

    @field:JacksonXmlProperty(localName = "show_billing_address")
    val showBillingAddress: Boolean? = null,
    @field:JacksonXmlProperty(localName = "billing_address_fields")
    val billingAddressFields: String? = null,

    @field:JacksonXmlProperty(localName = "needs_password")
    val needsPassword: Boolean,
    @field:JacksonXmlProperty(localName = "blockable")
    val blockable: Boolean? = null,
)
