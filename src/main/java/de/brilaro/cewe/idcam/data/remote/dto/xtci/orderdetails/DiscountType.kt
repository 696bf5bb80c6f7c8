/*
 * Maps a discount type from order-details XML by element name, ignoring unknown elements; only id
 * is mandatory.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * descriptionPattern becomes null when its element is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class DiscountType(
    @field:JacksonXmlProperty(localName = "id") val id: String,
    @field:JacksonXmlProperty(localName = "description_pattern") val descriptionPattern: String? = null,
)
