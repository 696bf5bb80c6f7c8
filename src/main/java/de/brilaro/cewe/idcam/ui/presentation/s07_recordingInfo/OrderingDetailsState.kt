/*
 * Models the ordering-details load as three states: not yet started, succeeded with an
 * OrderingDetailsResponse, or failed with a message.
 */
package de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo

import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsResponse

sealed class OrderingDetailsState {
    data class Success(val loginResponse: OrderingDetailsResponse) : OrderingDetailsState()
    data object Init : OrderingDetailsState()
    data class Error(val message: String) : OrderingDetailsState()
}
