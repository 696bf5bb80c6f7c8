/*
 * Groups the email, phone and WhatsApp contact channels that parseSupportData reads from an XML
 * document; any channel missing from the XML is left null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Support(
    @JacksonXmlProperty(localName = "email") val email: Email?,
    @JacksonXmlProperty(localName = "phone") val phone: Phone?,
    @JacksonXmlProperty(localName = "whatsapp") val whatsapp: WhatsApp?
)
