/*
 * Holds the fields of a session request and writes them out by hand as an XML document that
 * references a DTD. It builds the output with the document and element extension builders on an
 * Android XmlSerializer, so the Jackson annotations play no part in generateXml.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.session

import android.util.Xml
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.mapper.document
import de.brilaro.cewe.idcam.data.remote.mapper.element
import java.io.IOException

@JacksonXmlRootElement(localName = "session_request")
data class SessionRequest(
    @field:JacksonXmlProperty(localName = "keyacc_id")
    var keyAccId: Int,
    @field:JacksonXmlProperty(localName = "customer_id")
    var customerId: Int? = null,
    @field:JacksonXmlProperty(localName = "client_id")
    var clientId: Int,
    @field:JacksonXmlProperty(localName = "client_version")
    var clientVersion: String,
    @field:JacksonXmlProperty(localName = "client_name")
    var clientName: String,
    @field:JacksonXmlProperty(localName = "locale")
    var locale: String? = null,
    @field:JacksonXmlProperty(localName = "server_protocol")
    var serverProtocol: String
) {

    // Optional fields (customer id, locale) are only written when set.
    @Throws(IOException::class)
    fun generateXml(): String {
        // A new serializer is created on every call, so generateXml keeps no state between calls.
        val serializer = Xml.newSerializer()
        return serializer.document(
            elem = "session_request",
            dtd = "http://dtd.orders.example/xtci2.3/dtd/session_request.dtd",
            init = {
                element("session_request") {
                    // Elements come out in the order of these calls, so reordering them changes
                    // the document; this one is given an empty child block.
                    element("keyacc_id", keyAccId.toString()) { }
                    customerId?.let { element("customer_id", it.toString()) }
                    element("client_id", clientId.toString())
                    // The String fields' toString calls return the same text unchanged.
                    element("client_version", clientVersion.toString())
                    element("client_name", clientName.toString())
                    locale?.let { element("locale", it.toString()) }
                    element("server_protocol", serverProtocol.toString())
                }
            }
        )
    }
}
