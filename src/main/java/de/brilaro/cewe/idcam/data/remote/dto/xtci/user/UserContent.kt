/*
 * Holds a user record read from an XML element named content, mapping each snake_case child
 * element onto a camelCase property through Jackson's XML annotations. The same class is also
 * marked for kotlinx serialization, so one type serves both paths. Most consent and lock flags are
 * carried as Int values, and all identifiers of the last used payment, shipping and location
 * choices are nullable strings. The nested addresses and photopacks default to null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Child elements that match no property are skipped instead of failing the parse, so extra fields
 * in a response do not break this mapping. Under kotlinx serialization, every non-null property
 * without a default, such as login or advertisingLock, must be present in the input, while
 * addresses and photopacks may be left out and stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "content")
@Serializable
data class UserContent(

    @JacksonXmlProperty(localName = "id") val id: String?,
    @JacksonXmlProperty(localName = "login") val login: String,
    @JacksonXmlProperty(localName = "contact_email") val contactEmail: String?,
    @JacksonXmlProperty(localName = "email_bounced") val emailBounced: Int?,
    @JacksonXmlProperty(localName = "minimum_age_confirmed") val minimumAgeConfirmed: Int?,
    @JacksonXmlProperty(localName = "advertising_lock") val advertisingLock: Int,
    @JacksonXmlProperty(localName = "accept_news_letter") val acceptNewsLetter: Int,
    @JacksonXmlProperty(localName = "accept_reorder_reminder") val acceptReorderReminder: Int,
    @JacksonXmlProperty(localName = "accept_survey") val acceptSurvey: Int,
    @JacksonXmlProperty(localName = "advertising_mail_lock") val advertisingMailLock: Int,
    @JacksonXmlProperty(localName = "accept_sms") val acceptSms: Int,
    @JacksonXmlProperty(localName = "accept_postal_delivery") val acceptPostalDelivery: Int,
    @JacksonXmlProperty(localName = "accept_usage_logging") val acceptUsageLogging: String?,
    @JacksonXmlProperty(localName = "accept_data_utilisation") val acceptDataUtilisation: Int,
    @JacksonXmlProperty(localName = "acknowledged_payment_datas") val acknowledgedPaymentDatas: Int,
    @JacksonXmlProperty(localName = "last_pay_method_id") val lastPayMethodId: String?,
    @JacksonXmlProperty(localName = "last_credit_card_id") val lastCreditCardId: String?,
    @JacksonXmlProperty(localName = "last_location_id") val lastLocationId: String?,
    @JacksonXmlProperty(localName = "last_shipping_address_id") val lastShippingAddressId: String?,
    @JacksonXmlProperty(localName = "last_custship_id") val lastCustshipId: String?,
    @JacksonXmlProperty(localName = "last_custship_pickup_point_id") val lastCustshipPickupPointId: String?,
    @JacksonXmlProperty(localName = "last_custship_additional_field") val lastCustshipAdditionalField: String?,
    @JacksonXmlProperty(localName = "defaulting_user") val defaultingUser: Int,
    @JacksonXmlProperty(localName = "risky_user") val riskyUser: Int,
    @JacksonXmlProperty(localName = "customer_card") val customerCard: String?,
    @JacksonXmlProperty(localName = "addresses") @JacksonXmlElementWrapper(useWrapping = false) val addresses: UserResponseAddresses? = null,
    @JacksonXmlProperty(localName = "photopacks") @JacksonXmlElementWrapper(useWrapping = false) val photopacks: UserResponsePhotoPacks? = null,
)
