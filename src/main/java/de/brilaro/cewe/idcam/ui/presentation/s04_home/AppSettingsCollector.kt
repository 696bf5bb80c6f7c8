/*
 * Copies the terms, privacy and age-limit values from each emitted AppSettings into the matching
 * home view model fields, overwriting them on every emission.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

import kotlinx.coroutines.flow.FlowCollector

class AppSettingsCollector(private val homeViewModel: HomeViewModel) : FlowCollector<AppSettings> {

    override suspend fun emit(value: AppSettings) {
        homeViewModel._agbVersion.value = value.agbVersion
        homeViewModel._privacyVersion.value = value.privacyVersion
        homeViewModel._ageLimit.value = value.ageLimit
    }
}
