/*
 * Delegates fetching BranchOptions to the repository and needs only client and server data.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetBranchOptionsUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<BranchOptions>>, returned to the caller without being
     * collected.
     */
    suspend fun execute(
        client: HertzClientData,
        serverData: HertzServerData,
    ) = orderRepository.getBranchOptions(client, serverData)

}
