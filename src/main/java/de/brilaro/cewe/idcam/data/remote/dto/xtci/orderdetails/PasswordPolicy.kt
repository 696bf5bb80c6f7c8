/*
 * Holds three integer password policy values read from the XML elements min_characters, green_word
 * and yellow_word.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Unlike the response fields, these have no defaults and are non-null Int, while unknown elements
 * are still ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Serializable
data class PasswordPolicy(

    @JacksonXmlProperty(localName = "min_characters")
    val minCharacters: Int,

    @JacksonXmlProperty(localName = "green_word")
    val greenWord: Int,

    @JacksonXmlProperty(localName = "yellow_word")
    val yellowWord: Int
)
