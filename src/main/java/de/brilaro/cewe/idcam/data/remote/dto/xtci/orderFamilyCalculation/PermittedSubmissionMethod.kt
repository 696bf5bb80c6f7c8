/*
 * Holds one permitted submission method read from XML, with its id taken from an attribute and its
 * method from a child element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown XML content is ignored, and both fields default to null when left unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PermittedSubmissionMethod(
    @field:JacksonXmlProperty(isAttribute = true, localName = "id")
    val id: String? = null,
    @field:JacksonXmlProperty(localName = "permitted_submission_method")
    val method: String? = null,
)
