/*
 * Sends the order finish step for a session. The session's ocsId, the optional form-based query
 * string and the optional properties are packed into an OrderFinishRequest, and the repository's
 * Flow of the response is returned unchanged.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.Properties
import de.brilaro.cewe.idcam.domain.repository.XTCI

import kotlinx.coroutines.flow.Flow

class PostOrderFinishUseCase(
    private val xtci: XTCI
) {

    suspend fun execute(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        formBasedQueryString: String?,
        properties: Properties?,
    ): Flow<BaseResult<OrderFinishResponse>> {

        // Both nullable values are passed on as given; no defaults are substituted here.
        val request = OrderFinishRequest(
            connectionMode.ocsId,
            formBasedQueryString,
            properties
        )

        return xtci.postOrderFinish(server, request)

    }
}
