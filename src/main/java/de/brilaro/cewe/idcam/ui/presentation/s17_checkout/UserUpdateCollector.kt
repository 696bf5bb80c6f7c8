/*
 * Turns the user update result into userUpdateState. A request error with a non-null error becomes
 * Error. A successful response counts as Success only when its head reports error code 0, and then
 * it carries the session's ocsId along with the response.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UserUpdateState

import kotlinx.coroutines.flow.FlowCollector

internal class UserUpdateCollector(private val viewModel: CheckoutViewModel, private val connectionMode: ConnectionMode.Session): FlowCollector<BaseResult<UserUpdateResponse>> {
    override suspend fun emit(userUpdateResponse: BaseResult<UserUpdateResponse>) {
        when (userUpdateResponse) {
            is BaseResult.Error -> {
                // Prozessiere die Fehlerantwort
                if (userUpdateResponse.error != null) {
                    // An Error whose error is null leaves the state unchanged.
                    viewModel._userUpdateState.value = UserUpdateState.Error(userUpdateResponse.error)
                }

                println("Some other exception occurred!")
            }

            is BaseResult.Success -> {
                // Prozessiere die Erfolgsantwort
                if (userUpdateResponse.data.head?.errorCode == 0) {
                    viewModel._userUpdateState.value = UserUpdateState.Success(
                        ocsId = connectionMode.ocsId,
                        userUpdateResponse = userUpdateResponse.data
                    )
                } else {
                    // A missing head, or a head with a null errorCode, also lands here. A missing
                    // error text gives Error with an empty string.
                    val errorText = userUpdateResponse.data.head?.errorText ?: ""
                    viewModel._userUpdateState.value = UserUpdateState.Error(errorText)
                }

            }
        }
    }
}
