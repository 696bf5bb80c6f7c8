/*
 * Collects the article entries of a price list XML response into one list.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import kotlinx.serialization.Serializable

/**
 * With no localName set, unwrapped repeated elements are matched by the property name article, and
 * the list stays null when none appear.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Articles(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    var article: List<Article>? = null,
)
