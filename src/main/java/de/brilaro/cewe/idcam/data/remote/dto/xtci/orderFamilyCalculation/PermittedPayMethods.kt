/*
 * Collects each repeated permitted_pay_method XML element into one PermittedPayMethod of a list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * The list stays null when no such element appears; unknown elements are skipped.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PermittedPayMethods(

    @field:JacksonXmlProperty(localName = "permitted_pay_method")
    val permittedShipmentMethods: List<PermittedPayMethod>? = null,
)
