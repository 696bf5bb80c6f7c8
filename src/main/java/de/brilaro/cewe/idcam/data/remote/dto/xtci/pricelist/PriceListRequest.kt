/*
 * Collects the filters of a price list request and writes them as XML text, with a DOCTYPE that
 * points at the DTD under serverUrl. generateXml writes the scalar fields first, then each list in
 * the order groups, art ids, input sources, transfer models and discount types, so elements of one
 * kind stay together.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "pricelist_request")
data class PriceListRequest(
	val showDpi: Boolean?,
	val showForms: Boolean?,
	val timestamp: String?,
	val ocsId: String?,
	val keyAccountId: String?,
	val customerId: String?,
	val clientId: String?,
	val clientVersion: String?,
	val clientName: String?,
	val locale: String?,
	val groups: List<String>,
	val artIds: List<String>,
	val inputSources: List<String>,
	val transferModels: List<String>,
	val discountTypes: List<String>
)
{
	/**
	 * Null fields write no element; each list entry becomes its own repeated element.
	 */
	fun generateXml(serverUrl: String): String
	{
		var result =
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE pricelist_request SYSTEM \"${serverUrl}/dtd/pricelist_request.dtd\">\n"

		result += "<pricelist_request>\n"

		// Booleans go in unescaped, as true or false from their string form.
		showDpi?.let { result += "<show_dpi>$it</show_dpi>\n" }
		showForms?.let { result += "<show_forms>$it</show_forms>\n" }
		timestamp?.let { result += "<timestamp>${escapeXml(it)}</timestamp>\n" }
		ocsId?.let { result += "<ocsid>${escapeXml(it)}</ocsid>\n" }
		keyAccountId?.let { result += "<keyacc_id>${escapeXml(it)}</keyacc_id>\n" }
		customerId?.let { result += "<customer_id>${escapeXml(it)}</customer_id>\n" }
		clientId?.let { result += "<client_id>${escapeXml(it)}</client_id>\n" }
		clientVersion?.let { result += "<client_version>${escapeXml(it)}</client_version>\n" }
		clientName?.let { result += "<client_name>${escapeXml(it)}</client_name>\n" }
		locale?.let { result += "<locale>${escapeXml(it)}</locale>\n" }
		// An empty list adds no element; groups ["A", "B"] writes two group lines.
		for (group in groups)
		{
			result += "<group>${escapeXml(group)}</group>\n"
		}
		for (id in artIds)
		{
			result += "<art_id>${escapeXml(id)}</art_id>\n"
		}
		for (src in inputSources)
		{
			result += "<input_source>${escapeXml(src)}</input_source>\n"
		}
		for (model in transferModels)
		{
			result += "<transfer_model>${escapeXml(model)}</transfer_model>\n"
		}
		for (type in discountTypes)
		{
			result += "<discount_type>${escapeXml(type)}</discount_type>\n"
		}

		result += "</pricelist_request>\n"
		return result
	}

	/**
	 * The ampersand goes first so the later entities are escaped only once. Quotes and apostrophes
	 * stay as they are, since values here only go into element text.
	 */
	private fun escapeXml(value: String): String =
			value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
