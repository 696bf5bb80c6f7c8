/*
 * Closed set of states for a voucher calculation: not started, in progress, a success or failure
 * result, or a request error.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.VoucherCalculationFailure
import de.brilaro.cewe.idcam.domain.model.VoucherCalculationSuccess

sealed class VoucherState {
    object Init : VoucherState()
    object Loading : VoucherState()
    data class Success(val result: VoucherCalculationSuccess) : VoucherState()
    data class Failure(val result: VoucherCalculationFailure) :
        VoucherState()

    /**
     * Error holds a BaseResult.Error rather than a calculation result.
     */
    data class Error(val message: BaseResult.Error) : VoucherState()
}
