package de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse
import de.brilaro.cewe.idcam.ui.presentation.s04_home.HomeViewModel
import de.brilaro.cewe.idcam.ui.presentation.s05_info.InfoViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.format.DateTimeFormat

/**
 * Tries to transform the [text] to a [LocalDateTime]. If the text is not a valid LocalDateTime, returns null (= no
 * Exception thrown)
 */
private fun tryAsLocalDateTime(text: String, format: DateTimeFormat<LocalDateTime> = LocalDateTime.Formats.ISO): LocalDateTime? {
    // Malformed text yields null instead of throwing, since parse failures are
    // IllegalArgumentException subtypes.
    return try {
        LocalDateTime.parse(text, format)
    } catch (ex: IllegalArgumentException) {
        null
    }
}

/**
 * Checks if the [serverVersion] is newer than the [acceptedVersion]. If serverVersion is null (= the app endpoint does
 * not have a consent timestamp set) or the acceptedVersion is null (= we somehow did never get a acceptedVersion yet)
 * this will just return false (= it is not newer)
 */
fun checkServerNewerThanAccepted(serverVersion: LocalDateTime?, acceptedVersion: LocalDateTime?): Boolean {
    // Equal timestamps give false because only a strictly later server version counts; either side
    // null also gives false.
    return (serverVersion != null && acceptedVersion != null) &&
            (serverVersion > acceptedVersion)
}

class ConsentViewModel(
    private val homeViewModel: HomeViewModel,
    private val infoViewModel: InfoViewModel,
) : ViewModel() {
    private val _terms = MutableStateFlow<TermsResponse?>(null)
    val terms: StateFlow<TermsResponse?> = _terms.asStateFlow()

    /**
     * Null means not yet known: either the server timestamp is missing or the comparison has not
     * run. Only true or false counts towards the dialog decision.
     */
    private val _mostRecentAgbAccepted = MutableStateFlow<Boolean?>(null)
    val mostRecentAgbAccepted: StateFlow<Boolean?> = _mostRecentAgbAccepted.asStateFlow()
    private val _mostRecentPrivacyAccepted = MutableStateFlow<Boolean?>(null)
    val mostRecentPrivacyAccepted: StateFlow<Boolean?> = _mostRecentPrivacyAccepted.asStateFlow()
    private val _mostRecentAgeAccepted = MutableStateFlow<Boolean?>(null)
    val mostRecentAgeAccepted: StateFlow<Boolean?> = _mostRecentAgeAccepted.asStateFlow()
    private val _needsToShowConsentDialog = MutableStateFlow(false)
    val needsToShowConsentDialog: StateFlow<Boolean> = _needsToShowConsentDialog.asStateFlow()

    private val _acceptedAll = MutableStateFlow(false)
    val acceptedAll: StateFlow<Boolean> = _acceptedAll.asStateFlow()


    init {

        // Mirrors the terms into a StateFlow so the flows below can combine it and the setters can
        // read terms.value directly.
        viewModelScope.launch {
            infoViewModel.terms.asFlow().collect {
                _terms.value = it
            }
        }

        val acceptedAgbTerms: Flow<LocalDateTime?> = homeViewModel.acceptedAgbVersion.asFlow().map {
            tryAsLocalDateTime(it)
        }
        val serverAgbTerms = terms.map {
            it?.content?.termsAndConditions?.lastChanged?.let {
                tryAsLocalDateTime(it)
            }
        }

        val acceptedPrivacyTerms: Flow<LocalDateTime?> = homeViewModel.acceptedPrivacyVersion.asFlow().map {
            tryAsLocalDateTime(it)
        }
        val serverPrivacyTerms = terms.map {
            it?.content?.privacyStatement?.lastChanged?.let {
                tryAsLocalDateTime(it)
            }
        }

        // ageLimit holds a timestamp string like the other two, because setAgeLimit writes
        // minimumAge.lastChanged into it.
        val acceptedAgeTerms: Flow<LocalDateTime?> = homeViewModel.ageLimit.asFlow().map {
            tryAsLocalDateTime(it)
        }
        val serverAgeTerms = terms.map {
            it?.content?.minimumAge?.lastChanged?.let {
                tryAsLocalDateTime(it)
            }
        }

        viewModelScope.launch {
            // A null server time yields null here rather than a result, so the dialog stays hidden
            // until the terms have loaded. combine emits nothing until both sources have emitted
            // at least once. Accepted means a stored version that the server version is not newer than.
            combine(serverAgeTerms, acceptedAgeTerms) { serverTime, acceptedTime ->
                serverTime?.let {
                    acceptedTime != null && !checkServerNewerThanAccepted(serverTime, acceptedTime)
                }
            }.collect {
                _mostRecentAgeAccepted.value = it
            }
        }
        viewModelScope.launch {
            combine(serverAgbTerms, acceptedAgbTerms) { serverTime, acceptedTime ->
                serverTime?.let {
                    acceptedTime != null && !checkServerNewerThanAccepted(serverTime, acceptedTime)
                }
            }.collect {
                _mostRecentAgbAccepted.value = it
            }
        }
        viewModelScope.launch {
            combine(serverPrivacyTerms, acceptedPrivacyTerms) { serverTime, acceptedTime ->
                serverTime?.let {
                    acceptedTime != null && !checkServerNewerThanAccepted(serverTime, acceptedTime)
                }
            }.collect {
                _mostRecentPrivacyAccepted.value = it
            }
        }

        viewModelScope.launch {
            // The dialog is needed once all three states are known and at least one is not accepted.
            combine(
                mostRecentAgbAccepted,
                mostRecentPrivacyAccepted,
                mostRecentAgeAccepted,
            ) { flow, flow2, flow3 ->
                flow != null && flow2 != null && flow3 != null && (!flow || !flow2 || !flow3)
            }.collect {
                _needsToShowConsentDialog.value = it
            }
        }
    }

    fun setConsentTerms(consent: Boolean) {
        if (consent) {
            // Stores the server's own lastChanged string, the same field the server-side flow
            // above parses. If terms have not loaded or the field is null, nothing is stored.
            terms.value?.content?.termsAndConditions?.lastChanged?.let {
                homeViewModel.updateAgb(it)
            }
        } else {
            homeViewModel.updateAgb("")
        }
    }

    fun setConsentPrivacy(consent: Boolean) {
        if (consent) {
            terms.value?.content?.privacyStatement?.lastChanged?.let {
                homeViewModel.updatePrivacy(it)
            }
        } else {
            homeViewModel.updatePrivacy("")
        }
    }

    fun setAgeLimit(ageLimit: Boolean) {
        if (ageLimit) {
            terms.value?.content?.minimumAge?.lastChanged?.let {
                homeViewModel.updateAgeLimit(it)
            }
        } else {
            homeViewModel.updateAgeLimit("")
        }
    }

    fun consentToAll() {
        setConsentTerms(true)
        setConsentPrivacy(true)
        setAgeLimit(true)
        // This is set even when the setters above stored nothing because terms were missing.
        _acceptedAll.value = true
    }
}
