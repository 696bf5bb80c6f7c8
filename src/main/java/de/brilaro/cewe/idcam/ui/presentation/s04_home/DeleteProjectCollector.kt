/*
 * Drops the id from the view model's project ids once a request succeeds, or when it fails with
 * status 404 or 410. Any other error status keeps the id.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.core.common.BaseResult

import kotlinx.coroutines.flow.FlowCollector

class DeleteProjectCollector(private val homeViewModel: HomeViewModel, private val id: String) : FlowCollector<BaseResult<Any>> {

    override suspend fun emit(value: BaseResult<Any>) {
        when (value) {
            is BaseResult.Success -> {
                value.data
                homeViewModel.removeProjectId(id)
            }

            is BaseResult.Error -> {
                when (value.status) {
                    404 -> {
                        homeViewModel.removeProjectId(id)
                    }

                    410 -> { // extra case -> 410 == 404
                        homeViewModel.removeProjectId(id)
                    }
                }
            }
        }
    }

}
