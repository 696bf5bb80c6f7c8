/*
 * Delegates looking up one order by id to OrderRepository.getOrderById with no added logic.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetOrderByIdUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<OrderInformation>>, returned to the caller without
     * being collected.
     */
    suspend fun execute(
        id: String,
        client: HertzClientData,
        serverData: HertzServerData,
    ) = orderRepository.getOrderById(id, client, serverData)
}
