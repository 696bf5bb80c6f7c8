/*
 * Delegates uploading image bytes for validation against a product to OrderRepository.validate.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class PostImageForValidationUseCase(private val orderRepository: OrderRepository) {
    /**
     * The arguments are passed on in the same order the repository declares. The result is the
     * Flow<BaseResult<ValidationInfo>>, and the listener is required.
     */
    suspend fun execute(
        imageData: ByteArray,
        client: HertzClientData,
        serverData: HertzServerData,
        productId: String,
        progressListener: ProgressListener,
    ) = orderRepository.validate(
        imageData,
        client,
        serverData,
        productId,
        progressListener
    )
}
