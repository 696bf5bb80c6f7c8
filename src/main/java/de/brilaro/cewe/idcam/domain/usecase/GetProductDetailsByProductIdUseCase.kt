/*
 * Delegates fetching ProductDetails for a product id to OrderRepository.getProductDetailsById
 * unchanged.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetProductDetailsByProductIdUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<ProductDetails>>, and the id is passed on without any
     * check.
     */
    suspend fun execute(
        id: String,
        client: HertzClientData,
        serverData: HertzServerData
    ) = orderRepository.getProductDetailsById(id, client, serverData)
}
