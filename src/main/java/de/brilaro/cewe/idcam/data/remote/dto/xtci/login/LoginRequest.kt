/*
 * Holds the fields of a login request and turns them into the XML document sent to the server.
 * generateXml writes the text itself rather than relying on the Jackson annotations, adds a
 * DOCTYPE line built from the given server URL, and emits the elements in its own fixed order.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.login

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * Only ocsId is required; every other field defaults to null and then produces no element.
 */
@JacksonXmlRootElement(localName = "login_request")
data class LoginRequest(
    @field:JacksonXmlProperty(localName = "ocsid")
    var ocsId: String,
    @field:JacksonXmlProperty(localName = "login")
    var login: String? = null,
    @field:JacksonXmlProperty(localName = "pwd")
    var pwd: String? = null,
    @field:JacksonXmlProperty(localName = "user_id")
    var userId: String? = null,
    @field:JacksonXmlProperty(localName = "personnal_id")
    var personnalId: String? = null,
    @field:JacksonXmlProperty(localName = "transponder_id")
    var transponderId: String? = null,
    @field:JacksonXmlProperty(localName = "code")
    var code: String? = null,
    @field:JacksonXmlProperty(localName = "type")
    var type: String? = null,
    @field:JacksonXmlProperty(localName = "redirect_url")
    var redirectUrl: String? = null,
    @field:JacksonXmlProperty(localName = "terms_agreed")
    var termsAgreed: Boolean? = null,
) {
    /**
     * Builds the request text by hand rather than through the Jackson annotations. Null optional
     * fields are left out entirely, while an empty string still gives an empty element. Text
     * values are escaped, so "a<b&c" is sent as "a&lt;b&amp;c".
     */
    fun generateXml(serverUrl: String): String {
        // The text grows one line at a time by concatenation, and each line ends in a newline;
        // element lines are indented with a tab.
        var xml = """<?xml version="1.0" encoding="UTF-8"?>""" + "\n"
        xml += """<!DOCTYPE login_request SYSTEM "$serverUrl/dtd/login_request.dtd">""" + "\n"
        xml += """<login_request>""" + "\n"
        xml += """	<ocsid>${ocsId.escapeXml()}</ocsid>""" + "\n"
        login?.let { xml += """	<login>${it.escapeXml()}</login>""" + "\n" }
        pwd?.let { xml += """	<pwd>${it.escapeXml()}</pwd>""" + "\n" }
        userId?.let { xml += """	<user_id>${it.escapeXml()}</user_id>""" + "\n" }
        personnalId?.let { xml += """	<personnal_id>${it.escapeXml()}</personnal_id>""" + "\n" }
        transponderId?.let { xml += """	<transponder_id>${it.escapeXml()}</transponder_id>""" + "\n" }
        // redirect_url comes before type and code here, unlike the constructor order, so only
        // these lines set the output order.
        redirectUrl?.let { xml += """	<redirect_url>${it.escapeXml()}</redirect_url>""" + "\n" }
        type?.let { xml += """	<type>${it.escapeXml()}</type>""" + "\n" }
        code?.let { xml += """	<code>${it.escapeXml()}</code>""" + "\n" }
        // The Boolean is written as its string form, "true" or "false", so it needs no escaping.
        termsAgreed?.let { xml += """	<terms_agreed>$it</terms_agreed>""" + "\n" }
        xml += """</login_request>""" + "\n"
        return xml
    }

    /**
     * This is a member extension, so it can be called only inside LoginRequest; true gives "true"
     * and false gives "false".
     */
    fun Boolean.asXtciString(): String {
        return if (this) "true" else "false"
    }

    // Escapes characters that would otherwise break the element text
    private fun String.escapeXml(): String =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&apos;")
}
