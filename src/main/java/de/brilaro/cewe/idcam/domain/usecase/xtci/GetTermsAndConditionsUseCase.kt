/*
 * Builds a terms-and-conditions request from a stateless client's identity and returns the XTCI
 * repository's flow of results.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

class GetTermsAndConditionsUseCase(
    private val xtci: XTCI
) {
    /**
     * Only a stateless client is accepted, so the request never carries an ocsId. keyAccountId is
     * sent under the name keyAccId, and the other four fields are sent unchanged.
     */
    suspend fun execute(
        server: XTCIServerData,
        client: ConnectionMode.StateLess
    ): Flow<BaseResult<TermsResponse>> {
        val request = TermsRequest(
            keyAccId = client.keyAccountId,
            clientId = client.clientId,
            clientVersion = client.clientVersion,
            clientName = client.clientName,
            locale = client.locale
        )
        return xtci.getTermsAndConditions(server, request)
    }
}
