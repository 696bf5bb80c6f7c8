package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.domain.enums.CountryWhitelist

//----------- Country Dropdown

@Composable
fun TestCountryDropDown() {



    val sortedCountries = CountryCode.sortedCountries
    val currentLocaleCountryCode = CountryCode.getCurrentLocaleCountryCode()
    // Remembered so the selection survives recomposition; the locale country only seeds the first
    // composition and is never written back into this state.
    val selectedCountry = remember {
        mutableStateOf(currentLocaleCountryCode)
    }


    // Whitelist check of the selected country; the result is not used.
    val currrentCountryCode = CountryWhitelist.entries.toList().map { it.code }.contains(selectedCountry.value.countryCode)


    CountryDropdown(
        code = selectedCountry.value,
        onCountrySelected = { selection ->
            selectTestCountry(selectedCountry, selection)
        },
      countries = sortedCountries,
    )
}

private fun selectTestCountry(
    state: MutableState<CountryCode>,
    country: CountryCode,
) {
    // Writing the state value triggers recomposition, so the dropdown then shows this country.
    state.value = country
}
