/*
 * Delegates listing the products for a country code to OrderRepository.getProductsByCountryCode.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetProductsByCountryCodeUseCase(private val orderRepository: OrderRepository) {
    /**
     * The parameter is named code here, but it fills the repository's countryCode, giving
     * Flow<BaseResult<List<Product>>>.
     */
    suspend fun execute(
        code: String,
        client: HertzClientData,
        serverData: HertzServerData
    ) = orderRepository.getProductsByCountryCode(code, client, serverData)
}
