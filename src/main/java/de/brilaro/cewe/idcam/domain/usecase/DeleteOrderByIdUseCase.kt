/*
 * Delegates deleting an order by id straight to OrderRepository.deleteOrderById, adding no checks.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class DeleteOrderByIdUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<Any>>, so success carries no typed payload for the
     * caller.
     */
    suspend fun execute(
        id: String,
        client: HertzClientData,
        serverData: HertzServerData,
    ) = orderRepository.deleteOrderById(id, client, serverData)

}
