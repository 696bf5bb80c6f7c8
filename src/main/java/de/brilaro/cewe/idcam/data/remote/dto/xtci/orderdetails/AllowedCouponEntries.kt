/*
 * Holds the total and discount child elements of an XML element as raw strings, for Jackson XML
 * and kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so missing elements stay null, and unknown elements are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class AllowedCouponEntries(
    @field:JacksonXmlProperty(localName = "total")
    val total: String? = null,
    @field:JacksonXmlProperty(localName = "discount")
    val discount: String? = null
)
