/*
 * Maps each of the four login modes onto a LoginRequest and passes it to the XTCI repository's
 * login call, returning that flow directly.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

class GetLoginUseCase(
    private val xtci: XTCI
) {
    suspend fun execute(
        server: XTCIServerData,
        loginMode: LoginMode
    ): Flow<BaseResult<LoginResponse>> {
        // Every mode carries an ocsid, so ocsId is set in each branch. Each branch fills only its
        // own credential fields and leaves the rest of LoginRequest at its constructor defaults.
        val request = when(loginMode) {
            is LoginMode.Personnal -> {
                // Personnal mode sends personnalId and transponderId together, and nothing here
                // checks that either is present.
                LoginRequest(
                    ocsId = loginMode.ocsid,
                    personnalId = loginMode.personnalId,
                    transponderId = loginMode.transponderId
                )
            }
            is LoginMode.UserId -> {
                // UserId mode sends only ocsId and userId.
                LoginRequest(
                    ocsId = loginMode.ocsid,
                    userId = loginMode.userId
                )
            }
            is LoginMode.Credentials -> {
                // The pwd field is sent as pwd.
                LoginRequest(
                    ocsId = loginMode.ocsid,
                    login = loginMode.login,
                    pwd = loginMode.pwd
                )
            }
            is LoginMode.OAuth -> {
                // Mode and request use the same names: code, type, redirectUrl and termsAgreed.
                LoginRequest(
                    ocsId = loginMode.ocsid,
                    code = loginMode.code,
                    type = loginMode.type,
                    redirectUrl = loginMode.redirectUrl,
                    termsAgreed = loginMode.termsAgreed
                )
            }
        }
        return xtci.login(server, request)
    }
}
