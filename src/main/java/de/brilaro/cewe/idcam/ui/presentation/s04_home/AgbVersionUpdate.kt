package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

/**
 * Updates only [AppSettings.agbVersion], leaving all other fields untouched.
 */
class AgbVersionUpdate(private val version: String) : suspend (AppSettings) -> AppSettings {
    /**
     * Returns a copy, so callers must keep the result; the argument stays unchanged.
     */
    override suspend operator fun invoke(settings: AppSettings): AppSettings {
        return settings.copy(agbVersion = version)

    }
}
