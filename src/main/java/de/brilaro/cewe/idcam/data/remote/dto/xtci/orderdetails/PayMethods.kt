/*
 * Holds an order's payment methods as parsed from XML by Jackson; kotlinx serialization is also
 * declared on the class.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Each pay_method element repeats directly inside this element, with no extra wrapper element, and
 * unknown elements are skipped.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class PayMethods(
    @JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "pay_method")
    val xtciPayMethod: List<XtciPayMethod>,
)
