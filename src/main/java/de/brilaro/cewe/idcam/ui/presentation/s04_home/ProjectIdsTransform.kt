package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.data.local.AppSettings

import kotlinx.collections.immutable.toPersistentList

/**
 * Transform function for replacing the complete list of stored
 * project IDs with [newProjectIds].
 */
class ProjectIdsTransform(private val newProjectIds: List<String>) :
    suspend (AppSettings) -> AppSettings {
    override suspend fun invoke(current: AppSettings): AppSettings {
        // Replaces every stored id, so an empty list clears them all.
        return current.copy(projectIds = newProjectIds.toPersistentList())
    }
}
