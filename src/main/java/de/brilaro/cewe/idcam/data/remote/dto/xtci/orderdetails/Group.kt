/*
 * Holds one group entry from an order-details XML response, mapping each snake_case element name
 * to a camelCase property through Jackson XML, while also being serializable with kotlinx. The
 * timestamp-like last-change values are kept as raw strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Because unknown properties are ignored, extra XML elements are skipped during Jackson reads.
 * Only paperType has a default, so constructing this class in code requires passing
 * orderAtHomeBinding even when it is null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Group(
    @field:JacksonXmlProperty(localName = "id")
    val id: Int,
    @field:JacksonXmlProperty(localName = "name")
    val name: String,
    @field:JacksonXmlProperty(localName = "transfer_model")
    val transferModel: Int,
    @field:JacksonXmlProperty(localName = "brand_policy")
    val brandPolicy: Int,
    @field:JacksonXmlProperty(localName = "max_order_items")
    val maxOrderItems: Int,
    @field:JacksonXmlProperty(localName = "photo_index")
    val photoIndex: Int,
    @field:JacksonXmlProperty(localName = "last_change")
    val lastChange: String,
    @field:JacksonXmlProperty(localName = "products_last_change")
    val productsLastChange: String,
    @field:JacksonXmlProperty(localName = "delivery_times_last_change")
    val deliveryTimesLastChange: String,
    @field:JacksonXmlProperty(localName = "prices_last_change")
    val pricesLastChange: String,
    @field:JacksonXmlProperty(localName = "paper_type")
    val paperType: Int? = null,
    @field:JacksonXmlProperty(localName = "order_at_home_binding")
    val orderAtHomeBinding: String?,
)
