/*
 * Converts a product list result into UiProduct entries and adds them one by one to the view
 * model, then marks the home as Success. A failed result sets the Error state with the result and
 * logs under the view model's class name.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.util.Log

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.Product
import de.brilaro.cewe.idcam.ui.models.UiProduct

import kotlinx.coroutines.flow.FlowCollector

class ProductsCollector(private val homeViewModel: HomeViewModel) :
    FlowCollector<BaseResult<List<Product>>> {

    override suspend fun emit(value: BaseResult<List<Product>>) {
        when (value) {
            is BaseResult.Success -> {
                // An empty product list adds nothing, but the home state still becomes Success.
                value.data.forEach { product ->
                    homeViewModel.addProducts(
                        UiProduct(
                            id = product.id,
                            title = product.title,
                            subTitle = product.subTitle,
                            category = product.category,
                            iconUrl = product.icon
                        )
                    )
                }
                // Success is set once, after all products have been added.
                homeViewModel.setHomeState(HomeState.Success)
            }

            is BaseResult.Error -> {
                // The Error state wraps the whole result, so its status stays available to whoever
                // reads the home state.
                homeViewModel.setHomeState(HomeState.Error(value))
                Log.e(
                    homeViewModel::class.java.canonicalName,
                    "Some other exception occurred!"
                )
            }
        }
    }
}
