/*
 * Maps an XML order element: id from its attribute, positions from repeated orderposition
 * children.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Positions repeat directly inside order with no wrapper element; unknown elements are ignored,
 * and the declared default for positions is an empty list.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Order(
    @JacksonXmlProperty(localName = "id", isAttribute = true)
    val id: Int,

    @JacksonXmlProperty(localName = "orderposition")
    @JacksonXmlElementWrapper(useWrapping = false)
    val orderPositions: List<OrderPosition>? = listOf()
)
