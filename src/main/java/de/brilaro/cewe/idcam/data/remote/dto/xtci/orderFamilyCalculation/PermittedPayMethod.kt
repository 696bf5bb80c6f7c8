/*
 * Binds one permitted payment method from the order family calculation XML. Its id comes from an
 * attribute on the element, while the allowed shipment and submission methods come from child
 * elements. Any of these stays null when absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * With ignoreUnknown set, elements this class does not declare are skipped during deserialization
 * instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PermittedPayMethod(
    @field:JacksonXmlProperty(isAttribute = true, localName = "id")
    val id: String? = null,

    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "permitted_shipment_methods")
    val permittedShipmentMethods: PermittedShipmentMethods? = null,

    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "permitted_submission_methods")
    val permittedSubmissionMethods: PermittedSubmissionMethods? = null)
