package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

/**
 * Updates only [AppSettings.ageLimit], leaving all other fields untouched.
 */
class AgeLimitUpdate(private val value: String) : suspend (AppSettings) -> AppSettings {
    /**
     * Stored exactly as given: no parsing, trimming or range check on the string.
     */
    override suspend operator fun invoke(settings: AppSettings): AppSettings {
        return settings.copy(ageLimit = value)
    }
}
