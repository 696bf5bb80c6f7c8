/*
 * Holds one loyalty partner entry, read from or written to the XML elements type, loyaltyId and
 * pin, each optional.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

data class LoyaltyPartnerData(
    @JacksonXmlProperty(localName = "type")
    var type: PartnerType? = null,

    @JacksonXmlProperty(localName = "loyaltyId")
    var loyaltyId: String? = null,

    @JacksonXmlProperty(localName = "pin")
    var pin: String? = null,
)
