/*
 * Maps an XML "content" element carrying legal and support texts into an object for Jackson XML,
 * which is also marked for kotlinx serialization. Each of six named child elements fills one
 * optional TextElement property.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a child element absent from the XML leaves its property
 * null. Unknown child elements are ignored instead of failing the parse.
 */
@Serializable
@JacksonXmlRootElement(localName = "content")
@JsonIgnoreProperties(ignoreUnknown = true)
data class TermsContent(
    @field:JacksonXmlProperty(localName = "terms_and_conditions")
    var termsAndConditions: TextElement? = null,

    @field:JacksonXmlProperty(localName = "privacy_statement")
    var privacyStatement: TextElement? = null,

    @field:JacksonXmlProperty(localName = "legal_notice")
    var legalNotice: TextElement? = null,

    @field:JacksonXmlProperty(localName = "consumer_information")
    var consumerInformation: TextElement? = null,

    @field:JacksonXmlProperty(localName = "support_information")
    var supportInformation: TextElement? = null,

    @field:JacksonXmlProperty(localName = "minimum_age")
    var minimumAge: TextElement? = null
)
