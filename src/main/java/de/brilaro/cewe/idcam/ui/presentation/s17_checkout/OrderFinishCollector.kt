/*
 * Handles the result of finishing the order. An error clears the loading flag and sets
 * CheckoutState.Error tagged FinishOrder. A success combines the checkout information with the
 * server's order ids into an Order and, after a pause, starts the Hertz upload through the view
 * model, passing the caller's callback along.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishResponse
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.OrderBrief

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class OrderFinishCollector(
    private val info: CheckOutInformation,
    private val viewModel: CheckoutViewModel,
    private val onOrderCreated: (OrderBrief) -> Unit
) : FlowCollector<BaseResult<OrderFinishResponse>> {

    override suspend fun emit(result: BaseResult<OrderFinishResponse>) {
        when (result) {
            is BaseResult.Error -> {
                // Prozessiere die Fehlerantwort
                viewModel._isLongRunningOperationRunning.value = false
                viewModel.setCheckOutStateToError(
                    result,
                    CheckoutProcess.FinishOrder
                )
                println("Some other exception occurred!")
            }

            is BaseResult.Success -> {
                // The product and photo values come from the info given to finishOrder, not from
                // the response.
                val transferChannelId = info.product.transferChannelId
                val articleId = info.product.product.id
                val imageId = info.photoDetails.validationResult.imageId
                val validationSuccess =
                    info.photoDetails.validationResult.validationResult.validationSuccess
                val id = result.data.content?.order?.id
                val orderId = result.data.content?.orderId

                // Combines the checkout information with the server's ids. isBiometric takes the
                // validationSuccess value. opsOrderId and opsOrderNo are null when the response has
                // no content.
                val order = Order(
                    productId = articleId,
                    transferChannelId = transferChannelId,
                    imageId = imageId,
                    isBiometric = validationSuccess,
                    opsOrderId = id,
                    opsOrderNo = orderId,
                )

                // Suspends this collector for 5000 ms before the upload starts. The loading flag
                // set by finishOrder's onStart stays true during the wait.
                delay(5000)
                // createOrderHertz launches its own coroutine, so emit returns right after
                // scheduling it. The lambda only forwards the OrderBrief.
                viewModel.createOrderHertz(order = order, onOrderCreated = { orderBrief -> onOrderCreated(orderBrief) })
            }
        }
    }
}
