/*
 * Builds the XML body of a terms request. The Jackson annotations map the six nullable properties
 * to XML element names, but generateXml writes the XML itself with an XmlPull serializer and the
 * document and element helpers. It passes the encoding, the root name and a DTD path, and emits
 * each non-null property in a fixed order under terms_request.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.terms

import android.util.Xml
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.mapper.document
import de.brilaro.cewe.idcam.data.remote.mapper.element
import java.io.IOException
import org.xmlpull.v1.XmlSerializer

@JacksonXmlRootElement(localName = "terms_request")
data class TermsRequest (
    @JacksonXmlProperty(localName = "keyacc_id")
    var keyAccId: Int? = null,
    @JacksonXmlProperty(localName = "customer_id")
    var customerId: Int? = null,
    @JacksonXmlProperty(localName = "client_id")
    var clientId: Int? = null,
    @JacksonXmlProperty(localName = "client_version")
    var clientVersion: String? = null,
    @JacksonXmlProperty(localName = "client_name")
    var clientName: String? = null,
    @JacksonXmlProperty
    var locale: String? = null
) {
    /**
     * Any IOException raised while the serializer writes is passed on to the caller.
     */
    @Throws(IOException::class)
    fun generateXml() : String {
        // A new serializer is made on each call, so no writer state carries over between requests.
        val serializer = Xml.newSerializer()

        return serializer.document("UTF-8","terms_request", "http://orders.example/xtci2.3/dtd/terms_request.dtd"){
            element("terms_request") {

                // A null value produces no element at all, not an empty one. For example, with
                // only customerId = 7 set, the body holds a single customer_id element containing
                // 7.
                if (keyAccId != null) {
                    element("keyacc_id", keyAccId.toString()) {

                    }
                }

                if (customerId != null) {
                    element("customer_id", customerId.toString())
                }

                if (clientId != null) {
                    element("client_id", clientId.toString())
                }

                if (clientVersion != null) {
                    element("client_version", clientVersion.toString())
                }

                if (clientName != null) {
                    element("client_name", clientName.toString())
                }

                // The locale string is written exactly as stored, with no check of its format.
                if (locale != null) {
                    element("locale", locale.toString())
                }
            }
        }
    }
}
