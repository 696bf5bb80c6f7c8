/*
 * Holds one store location read from an XML `location` element by Jackson's XML mapper, with a
 * nested on-site printer element mapped to its own type. Every property is a nullable `var` that
 * defaults to null, so an element missing from the XML simply stays null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "location")
@Serializable
data class Location(
    @field:JacksonXmlProperty(localName = "id")
    var id: Int? = null,
    @field:JacksonXmlProperty(localName = "loc_id")
    var locId: Int? = null,
    @field:JacksonXmlProperty(localName = "keyacc_id")
    var keyaccId: Int? = null,
    @field:JacksonXmlProperty(localName = "name")
    var name: String? = null,
    @field:JacksonXmlProperty(localName = "street")
    var street: String? = null,
    @field:JacksonXmlProperty(localName = "zip")
    var zip: String? = null,
    @field:JacksonXmlProperty(localName = "city")
    var city: String? = null,
    @field:JacksonXmlProperty(localName = "iso_country")
    var isoCountry: String? = null,
    @field:JacksonXmlProperty(localName = "iso_language")
    var isoLanguage: String? = null,
    @field:JacksonXmlProperty(localName = "phone")
    var phone: String? = null,
    @field:JacksonXmlProperty(localName = "fax")
    var fax: String? = null,
    @field:JacksonXmlProperty(localName = "customer_id")
    var customerId: Int? = null,
    @field:JacksonXmlProperty(localName = "latitude")
    var latitude: Double? = null,
    @field:JacksonXmlProperty(localName = "longitude")
    var longitude: Double? = null,
    @field:JacksonXmlProperty(localName = "distance")
    var distance: Double? = null,
    @field:JacksonXmlProperty(localName = "shop_ref")
    var shopRef: String? = null,
    @field:JacksonXmlProperty(localName = "opening_hours")
    var openingHours: String? = null,
    @field:JacksonXmlProperty(localName = "onsite_printer")
    var onSitePrinter: OnSitePrinter? = null,
)
