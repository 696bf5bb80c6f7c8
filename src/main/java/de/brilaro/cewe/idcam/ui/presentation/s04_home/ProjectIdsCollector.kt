/*
 * Publishes the stored project ids as a plain list on the view model, then asks it to refresh the
 * current order list state.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

import kotlinx.coroutines.flow.FlowCollector

class ProjectIdsCollector(private val homeViewModel: HomeViewModel) : FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        homeViewModel._projectIds.value = value.projectIds.toList()
        homeViewModel.refreshCurrentOrderListeState()
    }
}
