package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertResponse

/**
 * Gibt den Status eines Benutzer-Registrierungsvorgangs wieder
 */
sealed class RegistrationState {

    /**
     * Benutzer ist noch nicht registriert / Ausgangszustand
     */
    data object Init: RegistrationState()

    /**
     * Benutzer wurde erfolgreich registriert
     */
    data class Success(val userInserResponse: UserInsertResponse, val mail: String, val pwd: String): RegistrationState()

    /**
     * Fehler beim Registriervorgang
     */
    data class Error(val message: String): RegistrationState()

}
