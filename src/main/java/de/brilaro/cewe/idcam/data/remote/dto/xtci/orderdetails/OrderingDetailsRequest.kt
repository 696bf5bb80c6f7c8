/*
 * Builds an ordering-details request as XML text by hand: a fixed header and DOCTYPE, then one
 * element per non-null field in a set order. Text values pass through escapeXml before insertion,
 * while the integer ids are written as they are.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "orderingdetails_request")
data class OrderingDetailsRequest(
	@field:JacksonXmlProperty(localName = "keyacc_id")
	var keyAccId: Int? = null,
	@field:JacksonXmlProperty(localName = "client_id")
	var clientId: Int? = null,
	@field:JacksonXmlProperty(localName = "client_version")
	var clientVersion: String? = null,
	@field:JacksonXmlProperty(localName = "client_name")
	var clientName: String? = null,
	@field:JacksonXmlProperty
	var locale: String? = null,
	@field:JacksonXmlProperty(localName = "ocs_id")
	val ocsId: String? = null
) {
	fun generateXml(serverUrl: String): String {
		var xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		// The DTD path is appended straight to serverUrl, so a serverUrl ending in a slash gives a
		// double slash before dtd.
		xml += "<!DOCTYPE orderingdetails_request SYSTEM \"" + serverUrl + "/dtd/orderingdetails_request.dtd\">\n"
		xml += "<orderingdetails_request>\n"

		// Null fields produce no element, so an all-null request yields only the header, DOCTYPE
		// and an empty root element.
		ocsId?.let { xml += "\t<ocsid>${escapeXml(it)}</ocsid>\n" }

		// The integer ids need no escaping because their text form holds only digits and perhaps a
		// minus sign.
		keyAccId?.let { xml += "\t<keyacc_id>$keyAccId</keyacc_id>\n" }
		clientId?.let { xml += "\t<client_id>$clientId</client_id>\n" }
		clientVersion?.let { xml += "\t<client_version>${escapeXml(it)}</client_version>\n" }
		clientName?.let { xml += "\t<client_name>${escapeXml(it)}</client_name>\n" }
		locale?.let { xml += "\t<locale>${escapeXml(it)}</locale>\n" }

		xml += "</orderingdetails_request>\n"
		return xml
	}

	// Escapes markup characters so values cannot alter the document structure
	private fun escapeXml(value: String): String =
		value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
