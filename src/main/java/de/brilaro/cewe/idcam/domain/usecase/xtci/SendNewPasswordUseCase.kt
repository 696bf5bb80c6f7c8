/*
 * Requests a new password for a login within a session. The ocsId, the login and the optional pwd
 * and code are placed positionally into a NewPasswordRequest, so they must follow its constructor
 * order. The repository's Flow of the response is returned.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.NewPasswordRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.SendNewPasswordResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class SendNewPasswordUseCase(
    private val xtci: XTCI
) {

    suspend fun execute(
        server: XTCIServerData,
        session: ConnectionMode.Session,
        login: String,
        pwd: String?,
        code: String?,
    ): Flow<BaseResult<SendNewPasswordResponse>> {

        val request = NewPasswordRequest(
            session.ocsId,
            login,
            pwd,
            code
        )

        return xtci.sendNewPassword(server, request)

    }
}
