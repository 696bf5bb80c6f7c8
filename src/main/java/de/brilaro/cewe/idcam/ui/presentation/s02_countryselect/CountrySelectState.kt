/*
 * Screen states of country selection: initial, success, or an error carrying a BaseResult.Error.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import de.brilaro.cewe.idcam.core.common.BaseResult

sealed class CountrySelectState {
    data object Init : CountrySelectState()
    data object Success: CountrySelectState()
    data class Error(val message: BaseResult.Error): CountrySelectState()
}
