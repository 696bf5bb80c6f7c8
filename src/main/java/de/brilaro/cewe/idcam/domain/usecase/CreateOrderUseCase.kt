/*
 * Wraps OrderRepository.createOrder so that a caller depends on one use case rather than on the
 * whole repository.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class CreateOrderUseCase(private val orderRepository: OrderRepository) {
    /**
     * It returns the repository's Flow unchanged, and its type is inferred as
     * Flow<BaseResult<OrderBrief>>, so the caller collects it.
     */
    suspend fun execute(
        order: Order,
        client: HertzClientData,
        serverData: HertzServerData,
        progressListener: ProgressListener,
    ) = orderRepository.createOrder(order, client, serverData, progressListener)
}
