/*
 * Describes a price request either statelessly, by account, client and optional customer, name and
 * locale, or by an existing ocsId session.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist

sealed interface PriceMode {
    data class StateLess(val keyAccountId: String, val clientId: String, val customerId: String?, val clientVersion: String, val clientName: String?, val locale: String?) : PriceMode
    data class Session(val ocsId: String) : PriceMode
}
