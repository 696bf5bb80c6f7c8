/*
 * Delegates fetching the country list to OrderRepository.getCountryList with no extra logic.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetCountryListUseCase(private val orderRepository: OrderRepository) {
    /**
     * The inferred result is Flow<BaseResult<List<String>>>, and the caller must collect it.
     */
    suspend fun execute(
        client: HertzClientData,
        serverData: HertzServerData,
    ) = orderRepository.getCountryList(client, serverData)
}
