package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

/**
 * Transform function for removing a single [projectId] from the stored
 * project ids.
 */
class RemoveProjectIdTransform(private val projectId: String) :
    suspend (AppSettings) -> AppSettings {
    override suspend fun invoke(current: AppSettings): AppSettings {
        // An id that is not stored leaves the list unchanged.
        return current.copy(projectIds = current.projectIds.remove(projectId))
    }
}
