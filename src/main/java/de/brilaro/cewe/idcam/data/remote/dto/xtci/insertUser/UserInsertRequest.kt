/*
 * Holds the fields of a user-insert request and writes them by hand as XML text, with a DOCTYPE
 * that points at a DTD under the given server URL. generateXml appends one line per element and
 * one self-closing address element per list entry. Free text is escaped with the private
 * escapeXml, while enum-backed values go in as their raw strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy

/**
 * The annotation gives the root name for Jackson serialization; generateXml writes the same root
 * name itself.
 */
@JacksonXmlRootElement(localName = "userinsert_request")
data class UserInsertRequest(
    var ocsid: String,
    var login: String,
    var password: String,
    var doiStrategy: DoiStrategy,
    var acceptNewsLetter: Boolean,
    var address: List<Address>
) {
    // Built by hand like the userupdate request, without the address action and id.
    fun generateXml(serverUrl: String): String {
        var xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        // serverUrl is used as given, so a trailing slash in it yields a double slash before dtd.
        xml += "<!DOCTYPE userinsert_request SYSTEM \"$serverUrl/dtd/userinsert_request.dtd\">\n"
        xml += "<userinsert_request>\n"
        xml += "\t<ocsid>${ocsid.escapeXml()}</ocsid>\n"
        xml += "\t<login>${login.escapeXml()}</login>\n"
        xml += "\t<pwd>${password.escapeXml()}</pwd>\n"
        xml += "\t<doi strategy=\"${doiStrategy.strategy}\" />\n"
        xml += "\t<accept_news_letter>${acceptNewsLetter.asXtciString()}</accept_news_letter>\n"
        xml += "\t<addresses>\n"
        // An empty address list still writes an empty addresses element.
        address.forEach {
            xml += "\t\t<address "
            xml += "no=\"${it.no.escapeXml()}\" "
            xml += "type=\"${it.type.type}\" "
            xml += "status=\"${it.status.state}\" "
            xml += "salutation=\"${it.salutation.escapeXml()}\" "
            xml += "title=\"${it.title.escapeXml()}\" "
            xml += "firstname=\"${it.firstname.escapeXml()}\" "
            // Nullable fields such as middle_name are written only when set; non-null fields are
            // always written, even when they are empty strings.
            it.middleName?.let { value -> xml += "middle_name=\"${value.escapeXml()}\" " }
            xml += "lastname=\"${it.lastname.escapeXml()}\" "
            xml += "company=\"${it.company.escapeXml()}\" "
            xml += "street=\"${it.street.escapeXml()}\" "
            xml += "house_no=\"${it.houseNo.escapeXml()}\" "
            it.houseNoAdditional?.let { value -> xml += "house_no_additional=\"${value.escapeXml()}\" " }
            xml += "state_province=\"${it.stateProvince.escapeXml()}\" "
            xml += "zip=\"${it.zip.escapeXml()}\" "
            xml += "city=\"${it.city.escapeXml()}\" "
            xml += "city_part=\"${it.cityPart.escapeXml()}\" "
            it.area?.let { value -> xml += "area=\"${value.escapeXml()}\" " }
            xml += "country=\"${it.country.escapeXml()}\" "
            xml += "iso_country=\"${it.isoCountry.escapeXml()}\" "
            xml += "phone=\"${it.phone.escapeXml()}\" "
            xml += "mobile_phone=\"${it.mobilePhone.escapeXml()}\" "
            xml += "fax=\"${it.fax.escapeXml()}\" "
            it.birthday?.let { value -> xml += "birthdate=\"${value.escapeXml()}\" " }
            it.companyRegisterNo?.let { value -> xml += "company_register_no=\"${value.escapeXml()}\" " }
            it.companyTaxNo?.let { value -> xml += "company_tax_no=\"${value.escapeXml()}\" " }
            it.privateTaxNo?.let { value -> xml += "private_tax_no=\"${value.escapeXml()}\" " }
            it.taxOffice?.let { value -> xml += "tax_office=\"${value.escapeXml()}\" " }
            it.personalId?.let { value -> xml += "personal_id=\"${value.escapeXml()}\" " }
            it.layout?.let { value -> xml += "layout=\"${value.state}\" " }
            xml += "/>\n"
        }
        xml += "\t</addresses>\n"
        xml += "</userinsert_request>\n"
        return xml
    }

    /**
     * Booleans are written as the lowercase literals true and false.
     */
    fun Boolean.asXtciString(): String {
        return if(this) "true" else "false"
    }

    /**
     * The ampersand is replaced first so the entities added by the later replaces are not escaped
     * a second time, e.g. a&<b becomes a&amp;&lt;b. Apostrophes are left as they are.
     */
    private fun String.escapeXml(): String =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
