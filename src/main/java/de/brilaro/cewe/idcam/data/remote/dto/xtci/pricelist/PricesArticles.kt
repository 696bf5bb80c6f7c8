/*
 * Holds the articles section of a price list as a list of article entries.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import kotlinx.serialization.Serializable

/**
 * Wrapping is off, so repeated article elements fill the list directly, and unknown elements are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PricesArticles(

    @field:JacksonXmlElementWrapper(useWrapping = false)
    var article: List<PricesArticle>? = null
)
