package de.brilaro.cewe.idcam.ui.app

import de.brilaro.cewe.idcam.core.common.BaseResult

/**
 * Success carries the stored settings the start screens need; Error holds the BaseResult.Error of
 * the branch check itself, not a text.
 */
sealed class AppState {
    data object Init : AppState()
    data object Loading : AppState()
    data class Success(
        val skipOnboarding: Boolean,
        val initialCountry: String,
        val agbVersion: String,
        val privacyVersion: String,
        val ageLimit: String
    ) : AppState()
    data class Error(val message: BaseResult.Error) : AppState()
}
