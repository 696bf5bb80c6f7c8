/*
 * Maps a photopacks XML element onto a list of its photopack children.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * With wrapping off, each photopack element sits directly under photopacks. Unknown elements are
 * ignored, and the list keeps its null default when no photopack appears.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "photopacks")
@Serializable
data class UserResponsePhotoPacks(
    @field:JacksonXmlProperty(localName = "photopack")
    @JacksonXmlElementWrapper(useWrapping = false)
    val photopack: List<UserResponsePhotoPack>? = null,
)
