/*
 * Closed set of login states, so a when over them needs no else; only LoggedIn carries data.
 */
package de.brilaro.cewe.idcam.ui.app

import de.brilaro.cewe.idcam.domain.model.UserInfo

sealed class LoginState {
    data object NotLoggedIn : LoginState()
    data class LoggedIn(val ocsId: String, val user : UserInfo) : LoginState()
    data object Error : LoginState()
}
