/*
 * Turns the voucher calculation result into voucherState and reports it to the app's tracking
 * service. A request error becomes Error. A response whose head carries an error code other than
 * "0" is tracked as failed and becomes Failure. Anything else is mapped by mapToVoucherCalculation
 * into Success after the bill total is tracked.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse

import kotlinx.coroutines.flow.FlowCollector

// Collector for handling response states
internal class VoucherCodeCollector(
    private val code: String,
    private val viewModel: CheckoutViewModel,
    private val format: String
) : FlowCollector<BaseResult<OrderFamilyCalculationResponse>> {
    override suspend fun emit(value: BaseResult<OrderFamilyCalculationResponse>) {
        when (value) {
            is BaseResult.Error -> {
                if (value.error != null) {
                    // With a null error, the state is left as it was, which after checkVoucherCode
                    // is Loading.
                    viewModel._voucherState.value = VoucherState.Error(value)
                }
                println("Some other exception occurred!")

            }
            is BaseResult.Success -> {
                val errorCode = value.data.head?.errorCode?.value
                val errorText = value.data.head?.errorText

                // A missing head or error code counts as success, as does the string "0".
                if(errorCode != null && errorCode != "0"){
                    // Error case
                    IdCamApp.trackingService.onActionVoucherCodeFailed(failureID = errorCode)
                    viewModel.setVoucherStateToFailure(
                        errorCode = errorCode,
                        code = code,
                        errorText = errorText
                    )
                } else{
                    // Success case
                    // Process response data and transform it to VoucherCalculation
                    val voucherCalculation = viewModel.mapToVoucherCalculation(value.data, code, format)
                    // priceTotal is the bill sum in units, so a totalBillSum of 1250 becomes
                    // "1250" and then 12.5.
                    IdCamApp.trackingService.updateTrackingData(
                        priceTotal = viewModel.getUnformattedPrice(voucherCalculation.totalBillSum.toString())
                    )
                    viewModel._voucherState.value = VoucherState.Success(voucherCalculation)
                }

            }

        }
    }
}
