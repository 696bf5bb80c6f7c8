/*
 * Offers two ways to ask the XTCI repository for prices: a PricesRequest tied to a session ocsId,
 * and a full PriceListRequest whose identity comes from a PriceMode. Both overloads call
 * getPriceInformation, and the request type decides which result type comes back. The third
 * argument chooses which execute runs: a String ocsId or a PriceMode.
 */
package de.brilaro.cewe.idcam.domain.usecase.xtci

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI
import kotlinx.coroutines.flow.Flow

class GetPriceInfoUseCase(
    private val xtci: XTCI
) {
    /**
     * inputSources has no default but follows two defaulted lists, so a caller who skips groups or
     * artIds must name inputSources. Omitted groups and artIds are sent as empty lists, not null.
     */
    suspend fun execute(
        server: XTCIServerData,
        ocsId: String,
        groups: List<String> = emptyList(),
        artIds: List<String> = emptyList(),
        inputSources: List<String>
    ): Flow<BaseResult<PricesResponse>> {
        val request = PricesRequest(
            ocsid = ocsId,
            groups = groups,
            artIds = artIds,
            inputSources = inputSources
        )
        return xtci.getPriceInformation(server, request)
    }

    suspend fun execute(
        server: XTCIServerData,
        mode: PriceMode,
        showDpi: Boolean? = null,
        showForms: Boolean? = null,
        timestamp: String? = null,
        groups: List<String> = emptyList(),
        artIds: List<String> = emptyList(),
        inputSources: List<String>,
        transferModels: List<String>,
        discountTypes: List<String>
    ): Flow<BaseResult<PriceListResponse>> {
        // As with connection modes, a session sends only ocsId, and a stateless call sends the
        // client fields plus customerId. Each branch must assign all seven vals.
        val ocsId: String?
        val keyAccountId: String?
        val clientId: String?
        val customerId: String?
        val clientVersion: String?
        val clientName: String?
        val locale: String?
        when (mode) {
            is PriceMode.Session -> {
                ocsId = mode.ocsId
                keyAccountId = null
                clientId = null
                customerId = null
                clientVersion = null
                clientName = null
                locale = null
            }
            is PriceMode.StateLess -> {
                ocsId = null
                keyAccountId = mode.keyAccountId
                clientId = mode.clientId
                customerId = mode.customerId
                clientVersion = mode.clientVersion
                clientName = mode.clientName
                locale = mode.locale
            }
        }
        // showDpi, showForms and timestamp default to null and are passed through as they are. So
        // are the lists, and every list except groups and artIds has to be supplied by the caller.
        val request = PriceListRequest(
            showDpi = showDpi,
            showForms = showForms,
            timestamp = timestamp,
            ocsId = ocsId,
            keyAccountId = keyAccountId,
            customerId = customerId,
            clientId = clientId,
            clientVersion = clientVersion,
            clientName = clientName,
            locale = locale,
            groups  = groups,
            artIds = artIds,
            inputSources = inputSources,
            transferModels = transferModels,
            discountTypes = discountTypes
        )
        return xtci.getPriceInformation(server, request)
    }
}
