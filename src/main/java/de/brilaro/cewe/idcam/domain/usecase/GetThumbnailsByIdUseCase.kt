/*
 * Delegates fetching a thumbnail to the repository and supplies defaults for the width and the
 * progress listener.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetThumbnailsByIdUseCase(private val orderRepository: OrderRepository) {
    /**
     * A call giving only id, client and serverData requests width 320 with a null listener. The
     * result is the Flow<BaseResult<ByteArray>> from getThumbnailById.
     */
    suspend fun execute(
        id: String,
        client: HertzClientData,
        serverData: HertzServerData,
        width: Int = 320,
        progressListener: ProgressListener? = null,

    ) = orderRepository.getThumbnailById(
        id,
        client,
        serverData,
        width,
        progressListener
    )
}
