/*
 * Updates an existing user. The session's ocsId and login are combined with an optional password,
 * a doi strategy, an optional address list and an optional newsletter flag into a
 * UserUpdateRequest. The repository's Flow of the response is returned.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.Address
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class PostUserUpdateUseCase(
    private val xtci: XTCI,
) {
    /**
     * pwd, adresses and acceptNewsLetter may be null and are passed on as null rather than
     * replaced. acceptNewsLetter defaults to null when the caller omits it.
     */
    suspend fun execute(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        login: String,
        pwd: String?,
        doi: DoiStrategy,
        adresses: List<Address>?,
        acceptNewsLetter: Boolean? = null,
    ): Flow<BaseResult<UserUpdateResponse>> {
        val request = UserUpdateRequest(
            ocsId = connectionMode.ocsId,
            login = login,
            pwd = pwd,
            doi = doi,
            acceptNewsLetter = acceptNewsLetter,
            addresses = adresses
        )
        return xtci.userUpdate(server, request)
    }


}
