/*
 * Runs login, password reset and user-details requests through the injected use cases and turns
 * their results into states that the screen observes. Each request collects its use case's flow in
 * viewModelScope, so the work is cancelled when the ViewModel is cleared. Login outcomes and
 * password-reset refusals share loginResponseState, while user details go to userDetailsState. A
 * success whose head errorCode is not 0 is posted as an Error carrying the server's text. The
 * class also converts a UserResponse into the domain UserInfo.
 */
package de.brilaro.cewe.idcam.ui.presentation.s13_login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.TrackingService
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse
import de.brilaro.cewe.idcam.domain.model.Address
import de.brilaro.cewe.idcam.domain.model.UserInfo
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetLoginUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetUserUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.SendNewPasswordUseCase

import kotlinx.coroutines.launch

class LoginViewModel(
    private val getLoginUseCase: GetLoginUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val newPasswordUseCase: SendNewPasswordUseCase
) : ViewModel() {

    /**
     * Starts at Init so an observer gets a defined value as soon as it subscribes.
     */
    private val _loginResponseState = MutableLiveData<LoginResponseState>(LoginResponseState.Init)
    val loginResponseState: LiveData<LoginResponseState> = _loginResponseState

    private val _userDetailsState = MutableLiveData<UserResponseState>(UserResponseState.Init)
    val userDetailsState: LiveData<UserResponseState> = _userDetailsState

    /**
     * Putting both streams back to Init lets observers tell a fresh screen from a stale result.
     * Assigning value requires the main thread.
     */
    fun logout() {
        _loginResponseState.value = LoginResponseState.Init
        _userDetailsState.value = UserResponseState.Init
    }

    fun login(server: XTCIServerData, loginMode: LoginMode.Credentials) {
        viewModelScope.launch {
            // Every emission is handled in order, so a later result overwrites the state set by an
            // earlier one.
            getLoginUseCase.execute(server, loginMode).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val data = result.data

                        // A missing head gives null, which is not 0, so the response counts as a
                        // failure. For example, errorCode 3 with errorText "wrong password" posts
                        // Error("wrong password").
                        if (data.head?.errorCode == 0) {
                            // The tracking login state is set before Success is posted, and the
                            // success event is logged only after it.
                            IdCamApp.trackingService.updateTrackingData(
                                loginState = TrackingService.LoginState.LOGGED_IN
                            )

                            _loginResponseState.value = LoginResponseState.Success(loginMode, data)

                            //tracking
                            IdCamApp.trackingService.onActionLoginSuccessful()
                        } else {
                            // An empty message is posted when the head or its errorText is absent.
                            _loginResponseState.value = LoginResponseState.Error(data.head?.errorText ?: "")
                        }
                    }

                    is BaseResult.Error -> {
                        // A null error leaves the state unchanged, so observers keep the previous
                        // value and only the console line marks the failure.
                        result.error?.let {
                            _loginResponseState.value = LoginResponseState.Error(it)
                        }
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    fun newPassword(server: XTCIServerData, ocsId:String, login: String, pwd: String?, code: String?) {
        viewModelScope.launch {
            // The ocsId string is wrapped as a Session connection mode for the request.
            newPasswordUseCase.execute(server, ConnectionMode.Session(ocsId), login, pwd, code).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val data = result.data

                        // The dialog already tells of the reset; only a refusal is posted, and it
                        // shows where a login error does.
                        if (data.head?.errorCode != 0) {
                            _loginResponseState.value = LoginResponseState.Error(data.head?.errorText ?: "")
                        }
                    }

                    is BaseResult.Error -> {
                        // As with login, a null error posts nothing.
                        result.error?.let {
                            _loginResponseState.value = LoginResponseState.Error(it)
                        }
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /**
     * Fills userDetailsState only and never touches the login state.
     */
    fun getUserInfo(server: XTCIServerData, connectionMode: ConnectionMode.Session) {
        viewModelScope.launch {
            getUserUseCase.execute(server, connectionMode).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val data = result.data

                        if (data.head?.errorCode == 0) {
                            // The session ocsId is stored next to the data so observers receive
                            // both together.
                            _userDetailsState.value = UserResponseState.Success(connectionMode.ocsId, data)
                        } else {
                            _userDetailsState.value = UserResponseState.Error(data.head?.errorText ?: "")
                        }
                    }

                    is BaseResult.Error -> {
                        // A null error leaves userDetailsState at its previous value.
                        result.error?.let {
                            _userDetailsState.value = UserResponseState.Error(it)
                        }
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /**
     * Missing content or addresses give an empty address list, and a missing login becomes an
     * empty string. The other user fields stay nullable and are passed on as they are. Each
     * address id is turned into a String with toString.
     */
    fun mapUserResponseToUserInfo(userResponse: UserResponse): UserInfo {
        val addresses = userResponse.content?.addresses?.address?.map { address ->
            Address(
                id = address.id.toString(),
                type = address.type,
                status = address.status,
                salutation = address.salutation,
                title = address.title,
                lastname = address.lastname,
                street = address.street,
                firstname = address.firstname,
                birthdate = address.birthdate,
                company = address.company,
                stateProvince = address.stateProvince,
                zip = address.zip,
                city = address.city,
                cityPart = address.cityPart,
                area = address.area,
                country = address.country,
                isoCountry = address.isoCountry,
                phone = address.phone,
                mobilePhone = address.mobilePhone,
                fax = address.fax,
                companyRegisterNo = address.companyRegisterNo,
                companyTaxNo = address.companyTaxNo,
                privateTaxNo = address.privateTaxNo,
                taxOffice = address.taxOffice,
                personalId = address.personalId,
                layout = address.layout
            )
        } ?: emptyList()

        return UserInfo(
            login = userResponse.content?.login?:"",
            lastPayMethodId = userResponse.content?.lastPayMethodId,
            lastCreditCardId = userResponse.content?.lastCreditCardId,
            lastLocationId = userResponse.content?.lastLocationId,
            lastShippingAddressId = userResponse.content?.lastShippingAddressId,
            address = addresses,
            newsLetterAccepted = mapIntToBoolean(userResponse.content?.acceptNewsLetter)
        )
    }


    /**
     * Only 0 and 1 are recognised. For example, 1 gives true and 0 gives false, while 2 or null
     * gives null, so an unknown newsletter flag stays distinct from a refusal.
     */
    private fun mapIntToBoolean(value: Int?): Boolean? {
        return when (value) {
            0 -> false
            1 -> true
            else -> null
        }
    }

}
