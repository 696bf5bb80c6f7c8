/*
 * Holds the price list's Form entries as a nullable list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import kotlinx.serialization.Serializable

/**
 * Unknown child elements are skipped, and the form elements repeat directly inside this element
 * without an extra wrapper element.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Forms(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var form: List<Form>? = null,
)
