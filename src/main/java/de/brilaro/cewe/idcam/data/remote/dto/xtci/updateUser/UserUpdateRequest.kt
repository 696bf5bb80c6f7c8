/*
 * Describes the XML body of a user update request and builds that body as text. The data class
 * holds the account fields, consent flags and an optional address list, with Jackson XML
 * annotations naming each element. generateXml does not use those annotations. It writes the
 * document by hand in a fixed order: declaration, DOCTYPE, required fields, optional fields that
 * are set, then one self-closing element per address. Text values go through escapeXml, and
 * booleans go through asXtciString.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.LayoutType

/**
 * The Jackson root and property names use the same element names that generateXml writes by hand,
 * so the two mappings stay in step only if both are edited together.
 */
@JacksonXmlRootElement(localName = "userupdate_request")
data class UserUpdateRequest(
    @JacksonXmlProperty(localName = "ocsid")
    var ocsId: String,

    @JacksonXmlProperty(localName = "login")
    var login: String,

    @JacksonXmlProperty(localName = "pwd")
    var pwd: String? = null,

    @JacksonXmlProperty(localName = "doi")
    var doi: DoiStrategy,

    @JacksonXmlProperty(localName = "contact_email")
    var contactEmail: String? = null,

    @JacksonXmlProperty(localName = "nickname")
    var nickname: String? = null,

    @JacksonXmlProperty(localName = "minimum_age_confirmed")
    var minimumAgeConfirmed: Boolean? = null,

    @JacksonXmlProperty(localName = "sec_question")
    var securityQuestion: String? = null,

    @JacksonXmlProperty(localName = "sec_answer")
    var securityAnswer: String? = null,

    @JacksonXmlProperty(localName = "advertising_lock")
    var advertisingLock: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_news_letter")
    var acceptNewsLetter: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_reorder_reminder")
    var acceptReorderReminder: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_survey")
    var acceptSurvey: Boolean? = null,

    @JacksonXmlProperty(localName = "advertising_mail_lock")
    var advertisingMailLock: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_sms")
    var acceptSms: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_postal_delivery")
    var acceptPostalDelivery: Boolean? = null,

    @JacksonXmlProperty(localName = "accept_usage_logging")
    var acceptUsageLogging: Boolean? = null,

    @JacksonXmlProperty(localName = "last_location_id")
    var lastLocationId: String? = null,

    @JacksonXmlProperty(localName = "customer_card")
    var customerCard: String? = null,

    @JacksonXmlProperty(localName = "loyalty_partner_data")
    var loyaltyPartnerData: LoyaltyPartnerData? = null,

    @JacksonXmlProperty(localName = "addresses")
    var addresses: List<Address>? = null
) {
    // Builds the request by repeated string concatenation, one line per element, and returns the
    // finished document with a trailing newline.
    fun generateXml(serverUrl: String): String {
        var xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        // serverUrl is inserted without escaping, and a fixed path is appended to it. A serverUrl
        // of S yields the system identifier S/dtd/userupdate_request.dtd, so a trailing slash on S
        // doubles the slash.
        xml += "<!DOCTYPE userupdate_request SYSTEM \"$serverUrl/dtd/userupdate_request.dtd\">\n"
        xml += "<userupdate_request>\n"
        // ocsid is always written, even when it is empty.
        xml += "\t<ocsid>${ocsId.escapeXml()}</ocsid>\n"
        // An empty login is left out entirely, unlike the nullable fields below, which are still
        // written when they hold an empty string.
        if(login.isNotEmpty()) xml += "\t<login>${login.escapeXml()}</login>\n"
        // A null or empty password leaves the element out. isNullOrEmpty lets the compiler treat
        // pwd as non-null afterwards.
        if(!pwd.isNullOrEmpty()) xml += "\t<pwd>${pwd.escapeXml()}</pwd>\n"
        // doi is always written as an empty element that carries only the strategy attribute.
        xml += "\t<doi strategy=\"${doi.strategy}\" />\n"
        // Only null leaves the element out. An empty string still produces an empty element.
        if(contactEmail != null) xml += "\t<contact_email>${contactEmail.escapeXml()}</contact_email>\n"
        if(nickname != null) xml += "\t<nickname>${nickname.escapeXml()}</nickname>\n"
        // The safe call is needed because a var property is not smart-cast after the null check.
        // Here the value is never null, so the text is "true" or "false".
        if(minimumAgeConfirmed != null) xml += "\t<minimum_age_confirmed>${minimumAgeConfirmed?.asXtciString()}</minimum_age_confirmed>\n"
        if(securityQuestion != null) xml += "\t<sec_question>${securityQuestion.escapeXml()}</sec_question>\n"
        if(securityAnswer != null) xml += "\t<sec_answer>${securityAnswer.escapeXml()}</sec_answer>\n"
        if(advertisingLock != null) xml += "\t<advertising_lock>${advertisingLock?.asXtciString()}</advertising_lock>\n"
        if(acceptNewsLetter != null) xml += "\t<accept_news_letter>${acceptNewsLetter?.asXtciString()}</accept_news_letter>\n"
        if(acceptReorderReminder != null) xml += "\t<accept_reorder_reminder>${acceptReorderReminder?.asXtciString()}</accept_reorder_reminder>\n"
        if(acceptSurvey != null) xml += "\t<accept_survey>${acceptSurvey?.asXtciString()}</accept_survey>\n"
        if(advertisingMailLock != null) xml += "\t<advertising_mail_lock>${advertisingMailLock?.asXtciString()}</advertising_mail_lock>\n"
        if(acceptSms != null) xml += "\t<accept_sms>${acceptSms?.asXtciString()}</accept_sms>\n"
        if(acceptPostalDelivery != null) xml += "\t<accept_postal_delivery>${acceptPostalDelivery?.asXtciString()}</accept_postal_delivery>\n"
        if(acceptUsageLogging != null) xml += "\t<accept_usage_logging>${acceptUsageLogging?.asXtciString()}</accept_usage_logging>\n"
        if(lastLocationId != null) xml += "\t<last_location_id>${lastLocationId.escapeXml()}</last_location_id>\n"
        if(customerCard != null) xml += "\t<customer_card>${customerCard.escapeXml()}</customer_card>\n"
        if(loyaltyPartnerData != null) xml += "\t<loyalty_partner_data>$loyaltyPartnerData</loyalty_partner_data>\n"
        // A null list writes no addresses block, while an empty list writes an empty opening and
        // closing pair.
        if(addresses != null) {
            xml += "\t<addresses>\n"
            addresses?.forEach {
                // Each address becomes one self-closing element. Every attribute ends with a
                // space, which gives a single space before "/>".
                xml += "\t\t<address "
                // Attribute values pass through escapeXml, which also replaces the double quote.
                // For example, O"Neil becomes O&quot;Neil, so the value cannot close the attribute
                // early.
                xml += "no=\"${it.no.escapeXml()}\" "
                // action, type, status and layout are written from their own type or state
                // property, not through escapeXml.
                xml += "action=\"${it.action.type}\" "
                // The nullable fields id, middleName, houseNoAdditional, area, birthday, the tax
                // and register numbers, personalId and layout are left out when they are null. The
                // other attributes are always written.
                if(it.id != null) xml += "id=\"${it.id.escapeXml()}\" "
                xml += "type=\"${it.type.type}\" "
                xml += "status=\"${it.status.state}\" "
                xml += "salutation=\"${it.salutation.escapeXml()}\" "
                xml += "title=\"${it.title.escapeXml()}\" "
                xml += "firstname=\"${it.firstname.escapeXml()}\" "
                if(it.middleName != null) xml += "middle_name=\"${it.middleName.escapeXml()}\" "
                xml += "lastname=\"${it.lastname.escapeXml()}\" "
                xml += "company=\"${it.company.escapeXml()}\" "
                xml += "street=\"${it.street.escapeXml()}\" "
                xml += "house_no=\"${it.houseNo.escapeXml()}\" "
                if(it.houseNoAdditional != null) xml += "house_no_additional=\"${it.houseNoAdditional.escapeXml()}\" "
                xml += "state_province=\"${it.stateProvince.escapeXml()}\" "
                xml += "zip=\"${it.zip.escapeXml()}\" "
                xml += "city=\"${it.city.escapeXml()}\" "
                xml += "city_part=\"${it.cityPart.escapeXml()}\" "
                if(it.area != null) xml += "area=\"${it.area.escapeXml()}\" "
                xml += "country=\"${it.country.escapeXml()}\" "
                xml += "iso_country=\"${it.isoCountry.escapeXml()}\" "
                xml += "phone=\"${it.phone.escapeXml()}\" "
                xml += "mobile_phone=\"${it.mobilePhone.escapeXml()}\" "
                xml += "fax=\"${it.fax.escapeXml()}\" "
                // The property is named birthday, but the attribute is written as birthdate.
                if(it.birthday != null) xml += "birthdate=\"${it.birthday.escapeXml()}\" "
                if(it.companyRegisterNo != null) xml += "company_register_no=\"${it.companyRegisterNo.escapeXml()}\" "
                if(it.companyTaxNo != null) xml += "company_tax_no=\"${it.companyTaxNo.escapeXml()}\" "
                if(it.privateTaxNo != null) xml += "private_tax_no=\"${it.privateTaxNo.escapeXml()}\" "
                if(it.taxOffice != null) xml += "tax_office=\"${it.taxOffice.escapeXml()}\" "
                if(it.personalId != null) xml += "personal_id=\"${it.personalId.escapeXml()}\" "
                if(it.layout != null) xml += "layout=\"${it.layout?.state}\" "
                xml += "/>\n"
            }
            xml += "\t</addresses>\n"
        }
        xml += "</userupdate_request>\n"
        return xml
    }

    // Gives the same text as Boolean.toString(). As a member extension, it can only be called
    // inside this class or a scope where a UserUpdateRequest is the receiver.
    fun Boolean.asXtciString(): String {
        return if(this) "true" else "false"
    }

    // Escapes characters that would break element text or a double-quoted attribute value
    private fun Any?.escapeXml(): String =
        this.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
