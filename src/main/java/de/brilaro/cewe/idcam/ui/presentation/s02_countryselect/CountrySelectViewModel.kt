/*
 * Keeps the country chosen on the country selection screen and loads the list of countries to
 * choose from. The selection lives in a StateFlow that starts from the device locale, and it is
 * written to the app's DataStore settings. checkLocationState reads the stored country once and
 * then loads the server list, so the stored choice is in place before it is matched against that
 * list. A successful load or a submitted selection updates the screen state and sets the two
 * LiveData flags together.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import android.content.Context
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.getDataStore
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.domain.usecase.GetCountryListUseCase

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CountrySelectViewModel(
    private val getCountryListUseCase: GetCountryListUseCase
) : ViewModel() {

    /**
     * Starts from the device locale's country code until a stored or server-derived country
     * replaces it.
     */
    private val _selectedCountryLocation =
        MutableStateFlow(CountryLocation.fromCode(Locale.getDefault().country))
    private val _countryLocation = _selectedCountryLocation.asStateFlow()

    var state: CountrySelectState by mutableStateOf(CountrySelectState.Init)
        private set

    private val _countries = MutableStateFlow<List<CountryLocation>>(emptyList())
    private val _countriesFlow = _countries.asStateFlow()

    private val _isSelected = MutableLiveData<Boolean>(false)

    private val _isInit = MutableLiveData<Boolean>(false)

    val countryLocation: StateFlow<CountryLocation> = _countryLocation

    val countries: StateFlow<List<CountryLocation>> = _countriesFlow

    val isSelected: LiveData<Boolean> = _isSelected

    val initialCountrySelected: LiveData<Boolean> = _isInit

    /**
     * Clears only isSelected; initialCountrySelected stays true once any load or submit has set
     * it.
     */
    fun resetSelectionToggle() {
        _isSelected.value = false
    }

    fun selectCountry(country: CountryLocation) {
        viewModelScope.launch {
            _selectedCountryLocation.value = country
        }
    }

    /** Tracks the selected country and stores it in the app settings. */
    fun submitCurrentSelection(context: Context) {
        // Tracking reports the code at call time. The coroutine below reads the selection again
        // when the DataStore update actually runs.
        IdCamApp.trackingService.onActionCountrySelected(_selectedCountryLocation.value.countryCode)
        viewModelScope.launch {
            context.getDataStore().updateData { userSettings ->
                userSettings.copy(
                    selectedCountry = _selectedCountryLocation.value.countryCode
                )
            }
            // Both flags are set only after updateData has finished, so anyone observing them sees
            // true only once the country is stored.
            _isSelected.value = true
            _isInit.value = true
        }
    }

    fun refresh(context: Context) {
        viewModelScope.launch {
            // collect does not return while the settings flow keeps emitting, so this keeps
            // copying the stored country into the selection for as long as viewModelScope lives. A
            // null stored country leaves the current selection unchanged.
            context.getDataStore().data.collect { settings ->
                settings.selectedCountry?.let {
                    _selectedCountryLocation.value = CountryLocation.fromCode(it)
                }
            }
        }
    }

    /**
     * Takes a single settings snapshot with first() rather than observing, then suspends until the
     * country list has been collected.
     */
    suspend fun checkLocationState(context: Context) {
        context.getDataStore().data.first().let { settings ->
            settings.selectedCountry?.let {
                _selectedCountryLocation.value = CountryLocation.fromCode(it)
            }
        }
        initCountryList(context)
    }

    fun tryAgain(context: Context) {
        viewModelScope.launch {
            initCountryList(context)
        }
    }

    private suspend fun initCountryList(context: Context) {
        val hertzClientData = HertzClientData.create()
        val apiUrl = IdCamApp.appModule.sessionViewModel.hertzServer
        // Each result emitted by the use case's flow is handled in turn, and the latest one
        // decides the screen state.
        getCountryListUseCase.execute(hertzClientData, apiUrl).collect {
            when (it) {
                is BaseResult.Success -> {
                    var result = it.data
                    val filteredCountries = CountryLocation.filterCountriesByCodes(result)
                    // A server list without any country known to the app is shown as an error.
                    if (filteredCountries.isEmpty()) {
                        state = CountrySelectState.Error(
                            BaseResult.Error(message = context.getString(R.string.countrySelection_error_noCountries))
                        )
                        return@collect
                    }
                    // Matching uses the raw server list and ignores case. For example, if "DE" is
                    // selected and the server returns ["de", "AT"], the selection is kept. If "FR"
                    // is selected, the first filtered country replaces it and is also persisted.
                    if (!result.map { item -> item.lowercase() }
                            .contains(_selectedCountryLocation.value.countryCode.lowercase())) {
                        val countryLocation = filteredCountries.first()
                        _selectedCountryLocation.value = countryLocation
                        context.getDataStore().updateData { userSettings ->
                            userSettings.copy(
                                selectedCountry = countryLocation.countryCode
                            )
                        }
                    }
                    _countries.value = filteredCountries
                    state = CountrySelectState.Success
                    // After a successful load both flags are true, as if a selection had been
                    // submitted.
                    _isInit.value = true
                    _isSelected.value = true
                }

                is BaseResult.Error -> {
                    // Keeps the error result for the screen to show; tryAgain runs the load again
                    // without reading the settings first.
                    state = CountrySelectState.Error(it)
                    Log.e(this::class.java.canonicalName, "Some other exception occured $it")
                }
            }
        }
    }
}
