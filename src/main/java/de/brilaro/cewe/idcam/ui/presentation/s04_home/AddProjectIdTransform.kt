package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.util.Log

import de.brilaro.cewe.idcam.data.local.AppSettings

import kotlinx.collections.immutable.toPersistentList

/**
 * Transform function for adding a single [newProjectId] to the stored
 * project ids, unless it is already contained.
 */
class AddProjectIdTransform(private val newProjectId: String) :
    suspend (AppSettings) -> AppSettings {
    override suspend fun invoke(current: AppSettings): AppSettings {
        val projectIds = current.projectIds.toPersistentList()
        // An id that is already stored is not added again, so repeated calls keep one entry per
        // id.
        return if(!projectIds.contains(newProjectId)) {
            Log.d("OrderIdListInfo", "new List: " + projectIds.add(newProjectId).toString())

            // The new id is appended at the end, after the ids already stored.
            current.copy(projectIds = projectIds.add(newProjectId))
        } else {
            current.copy(projectIds = projectIds)
        }
    }
}
