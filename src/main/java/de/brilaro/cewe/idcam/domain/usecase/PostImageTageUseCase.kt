/*
 * Delegates sending an ImageTag for an id to OrderRepository.sendTags, passing all arguments
 * through unchanged.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class PostImageTageUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<Any>>, so the caller can only check the BaseResult.
     */
    suspend fun execute(
        id: String,
        imageTag: ImageTag,
        client: HertzClientData,
        serverData: HertzServerData
    ) = orderRepository.sendTags(id, imageTag, client, serverData)
}
