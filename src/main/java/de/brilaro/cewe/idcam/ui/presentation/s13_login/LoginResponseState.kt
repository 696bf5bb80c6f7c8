package de.brilaro.cewe.idcam.ui.presentation.s13_login

import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginResponse

/**
 * Describes all states of the login response from the API
 */
sealed class LoginResponseState {

    /**
     * Initial state; no login response has been received yet
     */
    data object Init : LoginResponseState() {
        /**
         * Prints the fixed name "Init". Unlike Success and Error, this state holds no data, so
         * there is nothing else to show.
         */
        override fun toString(): String {
            return "Init"
        }
    }

    /**
     * User successfully got logged in
     */
    data class Success(val credentials: LoginMode.Credentials, val loginResponse: LoginResponse) :
        LoginResponseState()

    /**
     * Something went wrong
     */
    data class Error(val message: String) : LoginResponseState()
}
