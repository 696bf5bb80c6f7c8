/*
 * Gathers a list of SubmissionMethod entries read from repeated submission_method XML elements.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so submission_method elements sit directly in this element with no extra
 * wrapper element around them.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubmissionMethods(
    @field:JacksonXmlProperty(localName = "submission_method")
    @param:JacksonXmlElementWrapper(useWrapping = false)
    val submissionMethod: List<SubmissionMethod>,
)
