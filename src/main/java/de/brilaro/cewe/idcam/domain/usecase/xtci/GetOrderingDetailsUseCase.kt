/*
 * Builds an ordering-details request from a stateless client's identity and returns the XTCI
 * repository's flow of results.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

class GetOrderingDetailsUseCase(
    private val xtci: XTCI
) {
    /**
     * The parameter type accepts only ConnectionMode.StateLess, so a session cannot be passed in
     * at compile time. The request therefore has no ocsId and carries the five client fields as
     * they are, nulls included.
     */
    suspend fun execute(
        server: XTCIServerData,
        connectionMode: ConnectionMode.StateLess
    ): Flow<BaseResult<OrderingDetailsResponse>> {
        val request = OrderingDetailsRequest(
            keyAccId = connectionMode.keyAccountId,
            clientId = connectionMode.clientId,
            clientVersion = connectionMode.clientVersion,
            clientName = connectionMode.clientName,
            locale = connectionMode.locale
        )
        return xtci.getOrderingDetails(
            server = server,
            request = request
        )
    }
}
