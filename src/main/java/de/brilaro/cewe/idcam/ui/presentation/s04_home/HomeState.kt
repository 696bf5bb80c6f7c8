/*
 * Home screen load states: initial, success, or failure carrying the BaseResult error.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.core.common.BaseResult

sealed class HomeState {
    data object Init : HomeState()
    data object Success : HomeState()
    data class Error(val message: BaseResult.Error) : HomeState()
}
