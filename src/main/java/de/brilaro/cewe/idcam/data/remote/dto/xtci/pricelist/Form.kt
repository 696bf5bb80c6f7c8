/*
 * Holds the attributes of one XML element as nullable strings, filled by Jackson's XML mapper and
 * also marked for kotlinx serialization.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Every field is read from an XML attribute, not a child element. An absent attribute leaves its
 * field null, and unknown attributes are skipped instead of failing. Values stay raw strings, so
 * callers must interpret ones like preselected. kotlinx serialization ignores the Jackson names,
 * so it writes formValue rather than value.
 */
@Serializable
@JsonIgnoreProperties(ignoreUnknown = true)
data class Form(
    @field:JacksonXmlProperty(isAttribute = true)
    var name: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "editor_name")
    var editorName: String? = null,

    @field:JacksonXmlProperty(isAttribute = true)
    var key: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "key_name")
    var keyName: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "value")
    var formValue: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "value_name")
    var valueName: String? = null,

    @field:JacksonXmlProperty(isAttribute = true)
    var preselected: String? = null,

    @field:JacksonXmlProperty(isAttribute = true, localName = "not_accountable")
    var notAccountable: String? = null
)
