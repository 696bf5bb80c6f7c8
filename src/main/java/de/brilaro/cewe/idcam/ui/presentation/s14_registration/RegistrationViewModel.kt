/*
 * Drives two account calls for the registration screen: creating a user, and updating an existing
 * user's addresses, password and newsletter choice. register turns the form values into one insert
 * address and passes it to registerUser, together with the app-wide session server and a session
 * connection for the given ocsId. updateUser instead takes its server and connection from the
 * caller. Each call is launched in viewModelScope, collects its use case's flow and publishes
 * Success or Error to its own LiveData. The screen observes that LiveData and resets it to Init
 * afterwards.
 */
package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.Address
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.DoiStrategy
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressStatus
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.LayoutType
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserInsertUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserUpdateUseCase
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.update_address.UserUpdateState
import kotlinx.coroutines.launch

class RegistrationViewModel(
    private val postUserInsertUseCase: PostUserInsertUseCase,
    private val userUpdateUseCase: PostUserUpdateUseCase
) : ViewModel(){

    /**
     * Starts at Init and is only written from coroutines in viewModelScope, which run on the main
     * thread, so setting value directly is allowed.
     */
    private val _registrationState = MutableLiveData<RegistrationState>(RegistrationState.Init)
    val registrationState: LiveData<RegistrationState> = _registrationState

    // Update User
    private val _userUpdateState = MutableLiveData<UserUpdateState>(UserUpdateState.Init)
    /**
     * Kept apart from registrationState so an update result never looks like a registration result
     * to an observer.
     */
    val userUpdateState: LiveData<UserUpdateState> = _userUpdateState


    fun updateUser(
        server: XTCIServerData,
        connectionMode: ConnectionMode.Session,
        login: String,
        pwd: String? = null,
        doiStrategy: DoiStrategy = DoiStrategy.NONE,
        addresses: List<Address>?,
        acceptedNewsLetter: Boolean?,
    ) {
        viewModelScope.launch {
            // Every emission of the flow is handled in turn, so if the use case emits more than
            // once, observers see each state and the last one stays.
            userUpdateUseCase.execute(server, connectionMode, login, pwd, doiStrategy, addresses, acceptedNewsLetter).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        result.data.apply {
                            // A reply counts as success only when head is present and its
                            // errorCode is 0. A null head or any other code goes to Error; for
                            // example, errorCode 3 with no errorText gives Error("").
                            if (head?.errorCode == 0) {
                                // Carries the ocsId of the session connection along with the
                                // reply, so the observer can tell which session was updated.
                                _userUpdateState.value = UserUpdateState.Success(connectionMode.ocsId, result.data)
                            } else {
                                _userUpdateState.value = UserUpdateState.Error(head?.errorText ?: "")
                            }
                        }
                    }
                    is BaseResult.Error -> {
                        // When error is null no state is set, so the state keeps its previous
                        // value for that failure.
                        result.error?.let { _userUpdateState.value = UserUpdateState.Error(it) }
                        println("Some other exception occurred!")

                    }
                }
            }
        }
    }

    /**
     * Back to Init once a result has been handed on, so a later visit does not act on it again.
     */
    fun resetRegistrationState() {
        _registrationState.value = RegistrationState.Init
    }

    /**
     * Same role as resetRegistrationState, but for the update flow's state.
     */
    fun resetUserUpdateState() {
        _userUpdateState.value = UserUpdateState.Init
    }

    /**
     * Registers the form's user in the session ocsId with one private billing address. The
     * salutation is sent as the index of the chosen option and the street addition as house
     * number; referralCode has no field in the request.
     */
    fun register(
        email: String,
        password: String,
        referralCode: String,
        typeOfSalutation: Int,
        firstName: String,
        lastName: String,
        street: String,
        houseNumber: String,
        postalCode: String,
        city: String,
        country: CountryCode,
        countryName: String,
        newsletter: Boolean,
        ocsId: String
    ) {
        // Uses the fully qualified insertUser.Address because the imported Address is the
        // updateUser type. Fields the form does not collect are sent as empty strings, and both
        // the country name and its ISO code are sent.
        val address = de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.Address(
            no = "0",
            type = AddressType.BILLING,
            status = AddressStatus.UNKNOWN,
            salutation = typeOfSalutation.toString(),
            title = "",
            firstname = firstName,
            lastname = lastName,
            company = "",
            street = street,
            houseNo = houseNumber,
            stateProvince = "",
            zip = postalCode,
            city = city,
            cityPart = "",
            country = countryName,
            isoCountry = country.countryCode,
            phone = "",
            mobilePhone = "",
            fax = "",
            layout = LayoutType.PRIVATE
        )
        // The server is read from the app-wide sessionViewModel at the moment of the call. The
        // double-opt-in strategy is always NONE here.
        registerUser(
            server = IdCamApp.appModule.sessionViewModel.server,
            connectionMode = ConnectionMode.Session(ocsId),
            login = email,
            pwd = password,
            doiStrategy = DoiStrategy.NONE,
            addresses = listOf(address),
            newsletter = newsletter
        )
    }

    fun registerUser(server: XTCIServerData, connectionMode: ConnectionMode.Session, login: String, pwd: String, doiStrategy: DoiStrategy, addresses:  List<de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.Address>, newsletter: Boolean) {
        viewModelScope.launch {
            postUserInsertUseCase.execute(server, connectionMode, login, pwd, doiStrategy, addresses, newsletter).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        result.data.apply {
                            // The tracking event fires only for errorCode 0 and before the state
                            // changes. A reply with a null head or an error code is not tracked.
                            if (head?.errorCode == 0) {
                                IdCamApp.trackingService.onActionRegistrationSuccessful()
                                // The login and password the caller passed in travel with the
                                // reply in Success, so the observer gets the credentials without
                                // keeping the form values.
                                _registrationState.value = RegistrationState.Success(result.data, login, pwd,)
                            } else {
                                _registrationState.value = RegistrationState.Error(head?.errorText ?: "")
                            }
                        }
                    }
                    is BaseResult.Error -> {
                        // As in updateUser, a failure with a null error message leaves
                        // registrationState unchanged.
                        result.error?.let { errorMessage -> _registrationState.value = RegistrationState.Error(errorMessage) }
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

}
