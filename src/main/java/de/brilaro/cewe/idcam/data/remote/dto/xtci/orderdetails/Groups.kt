/*
 * Holds the groups section of order details: two optional integers, null when missing, and the
 * group entries, which appear as repeated sibling elements with no wrapper.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Elements not mapped here are ignored during XML reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class Groups(
    @field:JacksonXmlProperty(localName = "combination")
    val combination: Int? = null,

    @field:JacksonXmlProperty(localName = "transfer_calculation")
    val transferCalculation: Int? = null,

    @field:JacksonXmlProperty(localName = "group")
    @param:JacksonXmlElementWrapper(useWrapping = false)
    val group: List<Group>
)
