/*
 * Builds the XML text of an order-finish request by hand from the order id, an optional payment
 * query string and optional properties, adding a DOCTYPE that points at the server's DTD.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.stringifyAttribute

@JacksonXmlRootElement(localName = "orderfinish_request")
data class OrderFinishRequest(
    val ocsid: String,
    val formBasedPaymentQueryString: String? = null,
    val properties: Properties? = null
) {
    /**
     * Appends elements in a fixed order: ocsid, then the query string, then properties; serverUrl
     * only fills the DOCTYPE, so a serverUrl of X yields X/dtd/orderfinish_request.dtd.
     */
    fun generateXml(serverUrl: String): String {
        var xml = """<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE orderfinish_request SYSTEM "$serverUrl/dtd/orderfinish_request.dtd">
"""
        xml += "<orderfinish_request>\n"
        xml += "\t<ocsid>$ocsid</ocsid>\n"
        formBasedPaymentQueryString?.let {
            xml += "\t<form_based_payment_query_string>$it</form_based_payment_query_string>\n"
        }
        // A null field leaves out its element, but an empty property list still writes an empty
        // properties element.
        properties?.let {
            xml += "\t<properties>\n"
            it.propertyList.forEach { property ->
                xml += "\t\t<property ${stringifyAttribute("name", property.name)}${stringifyAttribute("value", property.value)}/>\n"
            }
            xml += "\t</properties>\n"
        }
        xml += "</orderfinish_request>\n"
        return xml
    }

    fun Boolean.asXtciString() = if (this) "true" else "false"
}
