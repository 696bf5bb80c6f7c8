/*
 * Maps each emitted AppInfo onto the home view model's update state, writing _updateState
 * directly; a null AppInfo clears the state to null.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.domain.model.AppInfo

import kotlinx.coroutines.flow.FlowCollector

class AppInfoCollector(
    private val homeViewModel: HomeViewModel
) :
    FlowCollector<AppInfo?> {

    override suspend fun emit(value: AppInfo?) {
        if (value != null) {
            // A forced update wins over any message, so forceUpdate true with a non-empty
            // updateMsg still gives REQUIRED.
            if (value.forceUpdate) {
                homeViewModel._updateState.value = UpdateState.REQUIRED
            } else if (value.updateMsg.isNotEmpty()) {
                homeViewModel._updateState.value = UpdateState.OPTIONAL_OFFERED
            } else {
                homeViewModel._updateState.value = UpdateState.NONE
            }
        } else {
            homeViewModel._updateState.value = null
        }
    }

}
