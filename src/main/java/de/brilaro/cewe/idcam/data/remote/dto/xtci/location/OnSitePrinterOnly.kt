/*
 * Holds on-site printer settings read from XML; wlanOnly comes from the wlan_only element, and
 * content defaults to null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.location

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class OnSitePrinterOnly(
    val printerOnly: Boolean,
    @JacksonXmlProperty(localName="wlan_only")
    val wlanOnly: Boolean?,
    val content: List<ArtId>? = null
)
