/*
 * Maps one photopack XML element onto a data class by reading its art_id, residual_amount,
 * initial_amount and valid_until attributes.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * Unknown attributes or children are skipped instead of failing the read. Only art_id is typed as
 * Int, while both amounts and the validity date stay raw strings, so any number or date parsing
 * happens where they are used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "photopack")
@Serializable
data class UserResponsePhotoPack(
    @JacksonXmlProperty(
        isAttribute = true,
        localName = "art_id",
    )
    val id: Int,
    @JacksonXmlProperty(
        isAttribute = true,
        localName = "residual_amount",
    )
    val residualAmount: String,
    @JacksonXmlProperty(
        isAttribute = true,
        localName = "initial_amount",
    )
    val initialAmount: String,
    @JacksonXmlProperty(
        isAttribute = true,
        localName = "valid_until",
    )
    val validUntil: String,
)
