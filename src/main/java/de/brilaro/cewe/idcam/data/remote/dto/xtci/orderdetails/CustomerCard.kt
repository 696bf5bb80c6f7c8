/*
 * Maps one customer card from order-details XML by element name, skipping unknown elements;
 * kotlinx serialization can also encode it.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * required has no default, unlike editable and targetUrl, so default kotlinx decoding expects it
 * present, possibly null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class CustomerCard(
    @field:JacksonXmlProperty(localName = "id") val id: Int,
    @field:JacksonXmlProperty(localName = "name") val name: String,
    @field:JacksonXmlProperty(localName = "editable") val editable: Boolean? = null,
    @field:JacksonXmlProperty(localName = "target_url") val targetUrl: String? = null,
    @field:JacksonXmlProperty(localName = "required") val required: Boolean?,
)
