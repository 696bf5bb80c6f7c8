/*
 * Delegates fetching onboarding details for a country code to the repository, passing every
 * argument through unchanged.
 */
package de.brilaro.cewe.idcam.domain.usecase

import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.repository.OrderRepository

class GetOnBoardingInfoUseCase(
    private val orderRepository: OrderRepository,
) {
    /**
     * The inferred result is Flow<BaseResult<OnboardingDetails>>, and countryCode is passed on
     * without any validation.
     */
    suspend fun execute(
        countryCode: String,
        client: HertzClientData,
        serverData: HertzServerData,
    ) = orderRepository.getOnboardingDetails(countryCode, client, serverData)
}
