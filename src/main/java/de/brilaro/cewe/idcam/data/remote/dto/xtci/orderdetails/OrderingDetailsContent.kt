package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * The `<content>` XML element of the ordering details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
@Serializable
data class OrderingDetailsContent(

    @JacksonXmlProperty(localName = "address_check")
    val addressCheck: Int,

    @JacksonXmlProperty(localName = "delivery_times")
    val deliveryTimes: Int,

    @JacksonXmlProperty(localName = "doi")
    val doi: Int,

    @JacksonXmlProperty(localName = "password_policy")
    val passwordPolicy: PasswordPolicy? = null,

    @JacksonXmlProperty(localName = "push_notifications")
    val pushNotifications: Int? = null,

    @JacksonXmlProperty(localName = "sales_tax")
    val salesTax: Int,

    @JacksonXmlProperty(localName = "allowed_coupon_entries")
    val allowedCouponEntries: AllowedCouponEntries? = null,

    @JacksonXmlProperty(localName = "default_selling_pages")
    val defaultSellingPages: Int,

    @JacksonXmlProperty(localName = "groups")
    val groups: Groups,

    @JacksonXmlProperty(localName = "currencies")
    val currencies: Currencies,

    @JacksonXmlProperty(localName = "countries")
    val countries: Countries,

    @JacksonXmlProperty(localName = "languages")
    val languages: Languages? = null,

    @JacksonXmlProperty(localName = "pay_methods")
    val payMethods: PayMethods? = null,

    @JacksonXmlProperty(localName = "credit_cards")
    val creditCards: CreditCards? = null,

    @JacksonXmlProperty(localName = "online_transfer_methods")
    val onlineTransferMethods: OnlineTransferMethods? = null,

    @JacksonXmlProperty(localName = "loyalty_partners")
    val loyaltyPartners: LoyaltyPartners? = null,

    @JacksonXmlProperty(localName = "order_sources")
    val orderSources: OrderSources? = null,

    @JacksonXmlProperty(localName = "discount_types")
    val discountTypes: DiscountTypes? = null,

    @JacksonXmlProperty(localName = "client_strategy_exceptions")
    val clientStrategyExceptions: ClientStrategyExceptions? = null,

    @JacksonXmlProperty(localName = "customer_card")
    val customerCard: CustomerCard? = null,

    @JacksonXmlProperty(localName = "image_exports")
    val imageExports: ImageExports? = null,

    @JacksonXmlProperty(localName = "shipment_methods")
    val shipmentMethods: ShipmentMethods? = null,

    @JacksonXmlProperty(localName = "submission_methods")
    val submissionMethods: SubmissionMethods? = null,

    @JacksonXmlProperty(localName = "service_api_resources")
    val serviceApiResources: ServiceApiResources? = null,

    /**
     * SSO configurations for third-party authentication methods.
     * Nullable, but has no default and must be given.
     */
    @JacksonXmlProperty(localName = "third_party_sso_config")
    val thirdPartySsoConfig: ThirdPartySsoConfig?,
)
