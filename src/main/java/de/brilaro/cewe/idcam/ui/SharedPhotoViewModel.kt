package de.brilaro.cewe.idcam.ui

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import de.brilaro.cewe.idcam.domain.model.CameraData
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SharedPhotoViewModel : ViewModel() {

    // Liste für die Bildschirm-Anzeige (max 4)
    private val _photos = MutableStateFlow<List<UiPhotoElement>>(emptyList())
    val photos: StateFlow<List<UiPhotoElement>> = _photos.asStateFlow()

    // add picture to the list up to 4 elements
    fun onTakePhoto(content: Bitmap, data: CameraData?) {
        // Neues Objekt mit UUID erzeugen
        val newItem = UiPhotoElement(
            UUID.randomUUID().toString(),
            content,
            data,
            null,
            false
        )

        // Aktuelle Logik für die Liste anzeige (FIFO)
        val currentList = _photos.value
        // At 4 or more items the oldest (index 0) is dropped first, so the list keeps at most 4.
        // For example, [a,b,c,d] plus e gives [b,c,d,e].
        val updatedList = if (currentList.size >= 4) {
            currentList.subList(1, currentList.size) + newItem
        } else {
            currentList + newItem
        }

        // A new list instance is assigned, so collectors of photos get the update.
        _photos.value = updatedList
    }
    // Ersetzt ein Element in der Liste basierend auf der ID
    fun updateList(updatedElement: UiPhotoElement) {
        // Works on a copy and then assigns it, so the state is never changed in place.
        val currentList = _photos.value.toMutableList()

        // Suche nach dem Index via ID
        val index = currentList.indexOfFirst { it.id == updatedElement.id }

        // Wenn gefunden, ersetze das Objekt an dieser Stelle durch die neue Version
        if (index != -1) {
            // An unknown id leaves the list unchanged and emits nothing.
            currentList[index] = updatedElement
            _photos.value = currentList
        }
    }

    // Hilfsfunktion zum Löschen bei Bedarf
    fun deletePhoto(photoId: String) {
        val currentList = _photos.value.toMutableList()
        val index = currentList.indexOfFirst { it.id == photoId }
        // Removes only the first match; an unknown id is ignored without an update.
        if (index != -1) {
            currentList.removeAt(index)
            _photos.value = currentList
        }
    }

    // reset the list
    fun reset() {
        _photos.value = emptyList()

    }
}
