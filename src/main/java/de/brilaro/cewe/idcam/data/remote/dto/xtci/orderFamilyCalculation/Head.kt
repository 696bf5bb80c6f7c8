/*
 * Carries the error code and error text from an XML head element; each stays null when that
 * element is absent.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import kotlinx.serialization.Serializable

/**
 * Only Jackson reads the lowercase XML names; kotlinx serialization keeps the Kotlin property
 * names.
 */
@Serializable
data class Head (
    @JacksonXmlProperty(localName = "errorcode")
    var errorCode: ErrorCode? = null,
    @JacksonXmlProperty(localName = "errortext")
    var errorText: String? = null
)
