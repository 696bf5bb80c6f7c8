/*
 * Represents one shipment method read from order-details XML, with each property bound by Jackson
 * to a snake_case element name. The two flag elements arrive as strings and are turned into
 * Booleans by a custom deserializer, with a matching serializer writing them back as strings.
 * Repeated "excluded" elements are gathered directly into a list without an enclosing wrapper
 * element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import de.brilaro.cewe.idcam.data.remote.mapper.BooleanToStringSerializer
import de.brilaro.cewe.idcam.data.remote.mapper.StringToBooleanDeserializer
import kotlinx.serialization.Serializable

/**
 * Unknown XML elements are ignored, so extra fields in a response do not make parsing fail. Id,
 * name, both flags and the excluded list have no defaults, while the four optional strings default
 * to null in the constructor.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class ShipmentMethod(
    @field:JacksonXmlProperty(localName = "id")
    val id: Int,
    @field:JacksonXmlProperty(localName = "name")
    val name: String,
    @field:JacksonXmlProperty(localName = "pickup_points_available")
    @field:JsonDeserialize(using = StringToBooleanDeserializer::class)
    @field:JsonSerialize(using = BooleanToStringSerializer::class)
    val pickupPointsAvailable: Boolean,
    @field:JacksonXmlProperty(localName = "additional_field_required")
    @field:JsonDeserialize(using = StringToBooleanDeserializer::class)
    @field:JsonSerialize(using = BooleanToStringSerializer::class)
    val additionalFieldRequired: Boolean,
    @field:JacksonXmlProperty(localName = "additional_field_key")
    val additionalFieldKey: String? = null,
    @field:JacksonXmlProperty(localName = "additional_field_key_name")
    val additionalFieldKeyName: String? = null,
    @field:JacksonXmlProperty(localName = "additional_field_pattern")
    val additionalFieldPattern: String? = null,
    @field:JacksonXmlProperty(localName = "registration_url")
    val registrationUrl: String? = null,
    @param:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "excluded")
    val excluded: List<Excluded>
)
