/*
 * Turns the order declaration result into checkout state by writing the view model's
 * _checkoutState directly. An error becomes CheckoutState.Error tagged PostOrderDecleration. A
 * success with content becomes InProgress, holding the order id, bill sum and the payment, success
 * and failure URLs.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclerationResponse
import de.brilaro.cewe.idcam.domain.model.CheckOutResponse

import kotlinx.coroutines.flow.FlowCollector

internal class OrderDeclarationCollector(
    private val viewModel: CheckoutViewModel
) : FlowCollector<BaseResult<OrderDeclerationResponse>> {

    /**
     * A success whose content is null sets nothing, so the previous checkout state stays. Neither
     * path changes the loading flag.
     */
    override suspend fun emit(response: BaseResult<OrderDeclerationResponse>) {
        // On success the state moves to InProgress. The payment URL has "&amp;" turned back into
        // '&', and the success and failure URLs are passed on unchanged.
        when (response) {
            is BaseResult.Error -> {
                viewModel.setCheckOutStateToError(
                    response,
                    CheckoutProcess.PostOrderDecleration
                )
                println("Some other exception occurred!")
            }

            is BaseResult.Success -> {
                // Prozessiere die Erfolgsantwort
                response.data.content?.let { content ->
                    viewModel._checkoutState.value =
                        CheckoutState.InProgress(
                            data = CheckOutResponse(
                                orderId = content.orderId,
                                billSum = content.billSum,
                                formBasedPaymentUrl = viewModel.repairUrl(content.formBasedPaymentUrl),
                                urlSuccess = content.urlSuccess,
                                urlFailure = content.urlFailure
                            )
                        )
                }
            }
        }
    }
}
