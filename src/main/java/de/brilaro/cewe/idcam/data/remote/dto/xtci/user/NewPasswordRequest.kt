/*
 * Builds the XML body of a send-new-password request by string concatenation: an XML declaration,
 * a DOCTYPE whose DTD path is built from serverUrl, then the sendnewpassword_request element. The
 * ocsid element is always written, with its value as given. The login, pwd and code elements are
 * written only when non-empty, and their values pass through escapeXml first. The Jackson
 * annotations name the same elements, but generateXml builds its output without them.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.user

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "sendnewpassword_request")
data class NewPasswordRequest(
    @JacksonXmlProperty(localName = "ocsid")
    var ocsId: String,
    @JacksonXmlProperty(localName = "login")
    var login: String,
    @JacksonXmlProperty(localName = "pwd")
    var pwd: String? = null,
    @JacksonXmlProperty(localName = "code")
    var code: String? = null
) {
    fun generateXml(serverUrl: String): String {
        var xml =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE sendnewpassword_request SYSTEM \"${serverUrl}/dtd/sendnewpassword_request.dtd\">\n"
        xml += "<sendnewpassword_request>\n"

        xml += "\t<ocsid>" + ocsId + "</ocsid>\n"
        if (login.isNotEmpty()) {
            // "a<b&c" becomes "a&lt;b&amp;c"; & is replaced first so the entities added afterwards
            // are not escaped again.
            xml += "\t<login>" + login.escapeXml() + "</login>\n"
        }
        // A null pwd and an empty pwd both skip the element, because `== true` turns the null
        // result of the safe call into false.
        if (pwd?.isNotEmpty() == true) {
            xml += "\t<pwd>" + pwd?.escapeXml() + "</pwd>\n"
        }
        if (code?.isNotEmpty() == true) {
            xml += "\t<code>" + code?.escapeXml() + "</code>\n"
        }

        xml += "</sendnewpassword_request>\n"

        return xml
    }

    // User-supplied values must not break the surrounding XML markup
    private fun String.escapeXml(): String =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    fun Boolean.asXtciString() = if (this) "true" else "false"
}
