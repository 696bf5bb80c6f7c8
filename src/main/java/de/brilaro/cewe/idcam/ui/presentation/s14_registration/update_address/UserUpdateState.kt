/*
 * Sealed states for a user update request: idle, success carrying the server response, or error
 * with a message.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address

import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse

sealed class UserUpdateState {
    data object Init : UserUpdateState()
    data class Success(val ocsId: String, val userUpdateResponse: UserUpdateResponse) : UserUpdateState()
    data class Error(val message: String) : UserUpdateState()
}
