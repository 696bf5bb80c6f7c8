/*
 * Maps an XML element whose repeated third_party_sso children are read by Jackson into a list of
 * ThirdPartySso entries.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown elements are skipped, and the entries are declared unwrapped, so they sit directly under
 * this element without an enclosing list tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable

data class ThirdPartySsoConfig(
   @field:JacksonXmlProperty(localName = "third_party_sso")
   @param:JacksonXmlElementWrapper(useWrapping = false)
   val thirdPartySso: List<ThirdPartySso>,
)
