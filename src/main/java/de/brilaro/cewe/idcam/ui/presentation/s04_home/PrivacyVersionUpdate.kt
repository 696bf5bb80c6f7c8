package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

/**
 * Updates only [AppSettings.privacyVersion], leaving all other fields untouched.
 */
class PrivacyVersionUpdate(private val version: String) : suspend (AppSettings) -> AppSettings {
    /**
     * Sets the version verbatim; an equal value still yields a new settings object.
     */
    override suspend operator fun invoke(settings: AppSettings): AppSettings {
        return settings.copy(privacyVersion = version)
    }
}
