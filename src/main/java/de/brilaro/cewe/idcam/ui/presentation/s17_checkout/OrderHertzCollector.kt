package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.OrderBrief

import kotlinx.coroutines.flow.FlowCollector

internal class OrderHertzCollector(
    private val onOrderCreated: (OrderBrief) -> Unit,
    private val viewModel: CheckoutViewModel
) : FlowCollector<BaseResult<OrderBrief>> {

    /**
     * Errors end the loading flag and become CheckoutState.Error tagged CreateOrder. A success only
     * hands the OrderBrief to the callback and sets no checkout state here.
     */
    override suspend fun emit(result: BaseResult<OrderBrief>) {
        when (result) {
            is BaseResult.Error -> {
                viewModel._isLongRunningOperationRunning.value = false
                viewModel.setCheckOutStateToError(
                    result,
                    CheckoutProcess.CreateOrder
                )
                println("Some other exception occurred!")
            }

            is BaseResult.Success -> {
                onOrderCreated(result.data)
            }
        }
    }

}
