/*
 * Holds one service entry from order details as an immutable value, with XML element names bound
 * through Jackson and the class also marked for kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are skipped rather than failing the read. Under kotlinx serialization,
 * serviceType, apiUrl, apiKey and priority have no defaults, so each must be present. Absent
 * optional fields become null, which lets allowOrderExport tell a missing flag apart from false.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class ServiceApiResource(
    // Service-Typ
    @field:JacksonXmlProperty(localName = "service_type") val serviceType: String,
    // API-URI
    @field:JacksonXmlProperty(localName = "api_url") val apiUrl: String,
    // Optionale URI für die Accountverwaltung
    @field:JacksonXmlProperty(localName = "account_api_url") val accountApiUrl: String? = null,
    // API-Schlüssel
    @field:JacksonXmlProperty(localName = "api_key") val apiKey: String,
    // API-Secret
    @field:JacksonXmlProperty(localName = "api_secret") val apiSecret: String? = null,
    // Optionaler zusätzlicher API-Schlüssel
    @field:JacksonXmlProperty(localName = "additional_api_key") val additionalApiKey: String? = null,
    // URI für Benutzer-Login
    @field:JacksonXmlProperty(localName = "login_url") val loginUrl: String? = null,
    // Spezial-URI
    @field:JacksonXmlProperty(localName = "special_uri") val specialUri: String? = null,
    // Priorität, in der Dienste aufgerufen werden.
    @field:JacksonXmlProperty(localName = "priority") val priority: Int,
    @field:JacksonXmlProperty(localName = "allow_order_export") val allowOrderExport: Boolean? = null,
)
