/*
 * Fetches the user tied to a session by wrapping its ocsId in a UserRequest and returning the XTCI
 * repository's flow.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

class GetUserUseCase(
    private val xtci: XTCI
) {

    /**
     * Only ConnectionMode.Session is accepted, since the request carries nothing but the ocsId.
     */
    suspend fun execute(
        server: XTCIServerData,
        client: ConnectionMode.Session
    ): Flow<BaseResult<UserResponse>> {
        return xtci.getUser(
            server = server,
            request = UserRequest(client.ocsId)
        )
    }
}
