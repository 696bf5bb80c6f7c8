/*
 * Represents one linked article reference whose id is read from an XML attribute, not a child
 * element, while unknown content is ignored.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class LinkedArticle(
    @field:JacksonXmlProperty(isAttribute = true)
    var id: String? = null,
)
