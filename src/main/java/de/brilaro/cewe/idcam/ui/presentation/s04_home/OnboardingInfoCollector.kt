/*
 * Applies one onboarding response to the home view model. On success it calls onStart with the two
 * key accounts. It then fills in the store locator, app info, partner logos, account URL, tiles
 * and country list. On error it sets the home state to Error.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.AppInfo
import de.brilaro.cewe.idcam.domain.model.OnboardingDetails
import de.brilaro.cewe.idcam.ui.models.UiBusinessPartnerLogos

import kotlinx.coroutines.flow.FlowCollector

class OnboardingInfoCollector(
    private val onStart: (Int, Int) -> Unit,
    private val homeViewModel: HomeViewModel,
    private val countryCode: String
) : FlowCollector<BaseResult<OnboardingDetails>> {

    override suspend fun emit(value: BaseResult<OnboardingDetails>) {

        when (value) {
            is BaseResult.Success -> {
                val onboarding = value.data
                // AppInfo copies only five onboarding fields and is published to _appInfo after
                // onStart has run.
                val appInfo = AppInfo(
                    keyAccount = onboarding.keyAccount,
                    genericKeyAccount = onboarding.genericKeyAccount,
                    forceUpdate = onboarding.forceUpdate,
                    updateMsg = onboarding.updateMsg,
                    messageOfTheDay = onboarding.messageOfTheDay
                )

                // onStart runs before any view model field is set from this response.
                onStart(onboarding.keyAccount, onboarding.genericKeyAccount)
                // A null store locator list keeps the list the view model already held, while
                // every other field below is overwritten.
                homeViewModel.let { homeVM ->
                    // Set StoreLocator
                    onboarding.storeLocatorArticles?.let { wsStoreLocatorListItems ->
                        homeVM._storeLocatorArticles.value = wsStoreLocatorListItems
                    }

                    homeVM._appInfo.value = appInfo
                    homeVM._businessPartnersLogos.value = UiBusinessPartnerLogos(
                        onboarding.businessPartnerLogos,
                        onboarding.businessPartnerLogosSmall
                    )
                    homeVM._myAccountUrl.value = onboarding.myAccountUrl ?: ""
                    homeVM._onBoardingTiles.value = onboarding.cards
                    homeVM.loadCountries(
                        homeVM.reorderCountryList(
                            onboarding.countries,
                            countryCode
                        )
                    )
                }
            }

            is BaseResult.Error -> {
                homeViewModel.setHomeState(HomeState.Error(value))
                println("Some other exception occurred!")
            }
        }
    }
}
