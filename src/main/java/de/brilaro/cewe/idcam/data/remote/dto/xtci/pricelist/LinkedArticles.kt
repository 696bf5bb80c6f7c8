/*
 * Collects linked article references from XML, each read from a linked_article element.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unknown children are skipped, linked_article elements repeat directly inside without a wrapper,
 * and the list stays null when none appear.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class LinkedArticles(
    @field:JacksonXmlElementWrapper(useWrapping = false)
    @field:JacksonXmlProperty(localName = "linked_article")
    var linkedArticle: List<LinkedArticle>? = null,
)
