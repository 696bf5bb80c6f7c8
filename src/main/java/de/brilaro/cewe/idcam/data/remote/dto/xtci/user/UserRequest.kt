/*
 * Produces the XML body of a user request that carries only the ocsid element, after an XML
 * declaration and a DOCTYPE that references a DTD under serverUrl.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "user_request")
data class UserRequest(
    @JacksonXmlProperty(localName = "ocsid")
    var ocsId: String,
) {
    fun generateXml(serverUrl: String): String {
        // A serverUrl of "srv" gives the DTD reference "srv/dtd/user_request.dtd", so serverUrl
        // must not end with a slash.
        var xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE user_request SYSTEM \"${serverUrl}/dtd/user_request.dtd\">\n"
        xml += "<user_request>\n"

        xml += "\t<ocsid>" + ocsId + "</ocsid>\n"

        xml += "</user_request>\n"

        return xml
    }

    fun Boolean.asXtciString() = if (this) "true" else "false"
}
