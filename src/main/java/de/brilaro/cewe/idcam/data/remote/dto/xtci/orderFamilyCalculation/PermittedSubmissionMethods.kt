/*
 * Collects permitted submission methods from XML, with each repeated permitted_submission_method
 * element mapped to one PermittedSubmissionMethod entry.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are skipped, and the list defaults to empty but may also be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PermittedSubmissionMethods(
    @field:JacksonXmlProperty(localName = "permitted_submission_method")
    val permittedShipmentMethods: List<PermittedSubmissionMethod>? = emptyList(),
)
