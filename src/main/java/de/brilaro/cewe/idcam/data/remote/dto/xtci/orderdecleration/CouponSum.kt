/*
 * Maps a coupon_sum XML element onto one nullable code via Jackson, and is also
 * kotlinx-serializable; unknown child elements are skipped.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "coupon_sum")
@Serializable
data class CouponSum(

    @field:JacksonXmlProperty(localName = "code")
    var code: String? = null,
)
