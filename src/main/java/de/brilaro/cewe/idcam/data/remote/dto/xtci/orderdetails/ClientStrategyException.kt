/*
 * Holds strategy and target strings plus login-related flags read from snake_case XML elements by
 * Jackson. The class is also marked for kotlinx.serialization, so either library can build it.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ClientStrategyException
(
    @field:JacksonXmlProperty(localName = "userinsert_strategy") val userinsertStrategy: String,
    @field:JacksonXmlProperty(localName = "userinsert_target") val userinsertTarget: String?=null,
    @field:JacksonXmlProperty(localName = "password_strategy") val passwordStrategy: String,
    @field:JacksonXmlProperty(localName = "password_target") val passwordTarget: String?=null,
    @field:JacksonXmlProperty(localName = "connect_strategy") val connectStrategy: String,
    @field:JacksonXmlProperty(localName = "connect_target") val connectTarget: String?=null,
    @field:JacksonXmlProperty(localName = "my_account_strategy") val myAccountStrategy: String,
    @field:JacksonXmlProperty(localName = "my_account_target") val myAccountTarget: String?=null,
    @field:JacksonXmlProperty(localName = "dns_mail_suffix") val dnsMailSuffix: String?=null,
    @field:JacksonXmlProperty(localName = "logindata_editing") val logindataEditing: Boolean,
    @field:JacksonXmlProperty(localName = "show_agb_checkbox") val showAgbCheckbox: Boolean,
    @field:JacksonXmlProperty(localName = "app_id") val appId: String?=null,
    @field:JacksonXmlProperty(localName = "app_sec") val appSec: String?=null,
    @field:JacksonXmlProperty(localName = "login_pattern") val loginPattern: String?=null
)
