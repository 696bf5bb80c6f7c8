/*
 * Models two ways to connect: a stateless variant that carries client identity, version, locale
 * and protocol, or a session variant that holds only one id.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci

sealed interface ConnectionMode {
    data class StateLess(
        val keyAccountId: Int,
        val clientId: Int,
        val clientVersion: String,
        val clientName: String,
        val locale: String,
        val serverProtocol: String
    ) : ConnectionMode


    data class Session(val ocsId: String) : ConnectionMode

}
