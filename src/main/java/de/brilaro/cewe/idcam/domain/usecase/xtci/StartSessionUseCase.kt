/*
 * Opens a session from a stateless connection. The client's key account id, client id, version,
 * name, locale and server protocol are copied into a SessionRequest, and the repository's Flow of
 * the response is returned.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class StartSessionUseCase(
    private val xtci: XTCI,
) {

    suspend fun execute(
        server: XTCIServerData,
        client: ConnectionMode.StateLess,
    ): Flow<BaseResult<SessionResponse>> {
        // A null clientName is sent as an empty string, so that field never goes out as null. The
        // other fields are copied as they are.
        val request = SessionRequest(
            keyAccId = client.keyAccountId,
            clientId = client.clientId,
            clientVersion = client.clientVersion,
            clientName = client.clientName ?: "",
            locale = client.locale,
            serverProtocol = client.serverProtocol
        )
        return xtci.startSession(server, request)
    }
}
