/*
 * Holds the list of price transfers read from XML.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesTransfers(
        @field:JacksonXmlElementWrapper(useWrapping = false)
        var transfer: List<PricesTransfer>? = null
)
