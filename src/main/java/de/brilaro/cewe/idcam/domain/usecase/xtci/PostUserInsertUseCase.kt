/*
 * Registers a new user by packing the session's ocsId, login, password, doi strategy, newsletter
 * choice and address list into a UserInsertRequest. It returns the repository's Flow of the
 * response.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.Address
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class PostUserInsertUseCase(
    private val xtci: XTCI,
) {
    /**
     * Every argument is non-null, unlike in the update use case. DoiStrategy is imported from the
     * updateUser package while Address comes from insertUser, so changes to either type affect
     * this request.
     */
    suspend fun execute(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        login: String,
        pwd: String,
        doi: DoiStrategy,
        adresses: List<Address>,
        acceptNewsLetter: Boolean,
    ): Flow<BaseResult<UserInsertResponse>> {

        // Named arguments map pwd to password, doi to doiStrategy and adresses to address.
        val request = UserInsertRequest(
            ocsid = connectionMode.ocsId,
            login = login,
            password = pwd,
            doiStrategy = doi,
            acceptNewsLetter = acceptNewsLetter,
            address = adresses
        )
        return xtci.userInsert(server, request)
    }


}
