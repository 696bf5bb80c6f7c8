package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import kotlinx.serialization.Serializable

/**
 * implementation of the xml root element <e_wallet_payment>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "e_wallet_payment")
@Serializable
data class EWalletPayment(
	@field:JacksonXmlProperty(localName = "success")
	var success: String? = null,
)
