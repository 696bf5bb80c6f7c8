/*
 * Describes a location-list lookup request and turns it into an XML string. Every field is
 * optional. generateXml writes one child element for each non-null field, in a fixed order, under
 * a locationlist_request root, and adds an art_id child for each entry in the on-site printer's
 * content. The Jackson annotations carry the same element names, but generateXml does not use
 * Jackson and writes through the Android XML serializer itself.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import android.util.Xml
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import de.brilaro.cewe.idcam.data.remote.mapper.document
import de.brilaro.cewe.idcam.data.remote.mapper.element
import java.io.IOException

@JacksonXmlRootElement(localName = "locationlist_request")
data class LocationListRequest(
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
    var locale: String? = null,

    @JacksonXmlProperty(localName = "ocs_id")
    val ocsId: String? = null,
    @JacksonXmlProperty(localName = "address_id")
    var addressId: Int? = null,

    @JacksonXmlProperty
    val zip: String? = null,
    @JacksonXmlProperty
    val city: String? = null,
    @JacksonXmlProperty(localName = "loc_id")
    val locId: Int? = null,

    @JacksonXmlProperty
    val latitude: Double? = null,
    @JacksonXmlProperty
    val longitude: Double? = null,
    @JacksonXmlProperty
    val distance: Double? = null,

    @JacksonXmlProperty(localName = "force_hit")
    val forceHit: Boolean? = null,
    @JacksonXmlProperty
    val truncate: Boolean? = null,

    @JacksonXmlProperty(localName = "onsite_printer_only")
    val onsitePrinter: OnSitePrinterOnly? = null
) {
    /**
     * This is declared for Java callers because writing through an XmlSerializer can throw
     * IOException, and nothing here catches it.
     */
    @Throws(IOException::class)
    fun generateXml(): String {
        val serializer = Xml.newSerializer()
        // document receives the root name and the DTD location together with the block that writes
        // the body.
        return serializer.document(
            elem = "locationlist_request",
            dtd = "http://dtd.example/xtci2.3/dtd/locationlist_request.dtd"
        ) {
            element("locationlist_request") {
                // Each let skips its element when the property is null, so the children follow the
                // order of these lines; for example, keyAccId = 5 and zip = "10115", with all else
                // null, give only a keyacc_id child with text 5 followed by a zip child.
                keyAccId?.let { element("keyacc_id", keyAccId.toString()) }
                customerId?.let { element("customer_id", customerId.toString()) }
                clientId?.let { element("client_id", clientId.toString()) }
                clientVersion?.let { element("client_version", clientVersion.toString()) }
                clientName?.let { element("client_name", clientName.toString()) }
                locale?.let { element("locale", locale.toString()) }
                ocsId?.let { element("ocs_id", ocsId.toString()) }
                addressId?.let { element("address_id", addressId.toString()) }
                zip?.let { element("zip", zip.toString()) }
                city?.let { element("city", city.toString()) }
                locId?.let { element("loc_id", locId.toString()) }
                // Doubles go through Kotlin toString, so 52.52 stays "52.52" but 0.0001 becomes
                // "1.0E-4".
                latitude?.let { element("latitude", latitude.toString()) }
                longitude?.let { element("longitude", longitude.toString()) }
                distance?.let { element("distance", distance.toString()) }
                // Booleans are written as the text true or false.
                forceHit?.let { element("force_hit", forceHit.toString()) }
                truncate?.let { element("truncate", truncate.toString()) }
                // The onsite_printer_only element carries printerOnly as its text and is written
                // even when content is null, in which case it has no art_id children.
                onsitePrinter?.let { printer ->
                    element("onsite_printer_only", printer.printerOnly.toString()) {
                        printer.content?.let { content ->
                            for(id in content){
                                // One art_id child is written per entry, in list order, and
                                // duplicates are written again.
                                element("art_id", id.artId.toString())
                            }
                        }
                    }
                }
            }
        }
    }
}
