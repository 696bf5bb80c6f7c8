package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * Ist der Request für eine neue Preisliste.
 */
@JacksonXmlRootElement(localName = "prices_request")
data class PricesRequest(val ocsid : String, val groups : List<String>? = null, val artIds : List<String>? = null, val inputSources : List<String>)
{
	fun generateXml(serverUrl: String): String
	{
		// The DOCTYPE names the DTD under serverUrl, so the request matches the server it is sent
		// to.
		var result =
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE prices_request SYSTEM \"${serverUrl}/dtd/prices_request.dtd\">\n"

		result += "<prices_request"
		result += ">\n"

		// Escaping keeps ids from breaking the markup; "a&b" is written as "a&amp;b".
		result += "<ocsid>${escapeXml(ocsid)}</ocsid>\n"
		if (groups != null)
		{
			for (group in groups)
			{
				result += "<group>${escapeXml(group)}</group>\n"
			}
		}
		// Null artIds writes no art_id elements.
		if (artIds != null)
		{
			for (id in artIds)
			{
				result += "<art_id>${escapeXml(id)}</art_id>\n"
			}
		}
		for (src in inputSources)
		{
			result += "<input_source>${escapeXml(src)}</input_source>\n"
		}

		result += "</prices_request>\n"
		return result
	}

	/** Escapes XML markup characters in element content. */
	private fun escapeXml(value: String): String =
			value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
