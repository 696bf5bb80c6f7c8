/*
 * Describes one address as an immutable value that Jackson's XML module reads from the attributes
 * of an address element, since every property is marked isAttribute = true. The same class is also
 * marked for kotlinx.serialization, which ignores the Jackson annotations and uses the Kotlin
 * property names. For example, it uses stateProvince and cityPart where the XML uses
 * state_province and city_part. Properties with a default of null are optional for
 * kotlinx.serialization, and those without a default are required.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * With ignoreUnknown = true, attributes or child elements that match no property here are skipped
 * instead of failing deserialization. All values arrive as attribute text. That text is converted
 * to the declared types, so id="42" becomes the Int 42, and a non-numeric id makes the read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "address")
@Serializable
data class UserResponseAddress(
    @JacksonXmlProperty(isAttribute = true, localName = "id") val id: Int,
    @JacksonXmlProperty(isAttribute = true, localName = "type") val type: String,
    @JacksonXmlProperty(isAttribute = true, localName = "status") val status: String,
    @JacksonXmlProperty(isAttribute = true, localName = "salutation") val salutation: String,
    @JacksonXmlProperty(isAttribute = true, localName = "title") val title: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "lastname") val lastname: String,
    @JacksonXmlProperty(isAttribute = true, localName = "street") val street: String,
    @JacksonXmlProperty(isAttribute = true, localName = "firstname") val firstname: String,
    @JacksonXmlProperty(isAttribute = true, localName = "birthdate") val birthdate: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "company") val company: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "state_province") val stateProvince: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "zip") val zip: String,
    @JacksonXmlProperty(isAttribute = true, localName = "city") val city: String,
    @JacksonXmlProperty(isAttribute = true, localName = "city_part") val cityPart: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "area") val area: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "country") val country: String,
    @JacksonXmlProperty(isAttribute = true, localName = "iso_country") val isoCountry: String,
    @JacksonXmlProperty(isAttribute = true, localName = "phone") val phone: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "mobile_phone") val mobilePhone: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "fax") val fax: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "company_register_no") val companyRegisterNo: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "company_tax_no") val companyTaxNo: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "private_tax_no") val privateTaxNo: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "tax_office") val taxOffice: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "personal_id") val personalId: String? = null,
    @JacksonXmlProperty(isAttribute = true, localName = "layout") val layout: String
)
