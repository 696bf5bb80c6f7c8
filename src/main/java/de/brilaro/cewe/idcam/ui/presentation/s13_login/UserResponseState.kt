/*
 * Holds the outcome of a user request: initial, success with an ID and user data, or an error
 * message.
 */
package de.brilaro.cewe.idcam.ui.presentation.s13_login

import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse

sealed class UserResponseState {
    data object Init : UserResponseState()
    data class Success(val ocsId: String, val userInfo: UserResponse) : UserResponseState()
    data class Error(val message: String) : UserResponseState()
}
