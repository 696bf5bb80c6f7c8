/*
 * Models a previous_order_art_id element with id, quantity and title, readable by Jackson XML and
 * kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

@JacksonXmlRootElement(localName = "previous_order_art_id")
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PreviousOrderArtId(@JacksonXmlProperty(localName = "id") var id: String? = null,
                              @JacksonXmlProperty(localName = "quantity") var quantity: String? = null,
                              @JacksonXmlProperty(localName = "title") var title: String? = null)
