/*
 * Passes camera UI actions to CameraRepo and holds the info tiles shown on the camera screen.
 * Tiles arrive through initTiles and are exposed read-only as a StateFlow. Reconfiguring,
 * switching lens and showing the preview run as coroutines in viewModelScope, so they are
 * cancelled when the view model is cleared, while takePhoto calls the repository directly.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.domain.model.CameraData
import de.brilaro.cewe.idcam.domain.repository.CameraRepo
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CameraViewModel(private val cameraRepo: CameraRepo) :
  ViewModel() {

  /**
   * Starts empty, so collectors see no tiles until initTiles is called.
   */
  private val _infoTiles = MutableStateFlow<List<UiProductNote>>(emptyList())
  val infoTiles: StateFlow<List<UiProductNote>> = _infoTiles.asStateFlow()

  fun reconfigure(lifecycleOwner: LifecycleOwner, context: Context) {
    viewModelScope.launch {
      cameraRepo.reconfigure(lifecycleOwner, context)
    }
  }

  fun initTiles(tiles: List<UiProductNote>) {
    // Replaces the whole list; StateFlow emits nothing if the new list equals the current one.
    _infoTiles.value = tiles
  }

  fun switchLens(
    lifecycleOwner: LifecycleOwner,
    context: Context
  ) {
    viewModelScope.launch {
      cameraRepo.switchLense(lifecycleOwner, context)
    }
  }

  fun showCameraPreview(previewView: PreviewView, lifecycleOwner: LifecycleOwner) {
    Log.d("CameraInfo", "check")
    viewModelScope.launch {
      cameraRepo.showCameraPreview(previewView, lifecycleOwner)
    }
  }

  fun takePhoto(
    lifecycleOwner: LifecycleOwner,
    context: Context,
    onTakePhoto: (Bitmap, CameraData) -> Unit
  ) {
    // Runs on the caller's thread rather than in viewModelScope, and the captured bitmap and
    // CameraData come back through onTakePhoto.
    cameraRepo.takePhoto(lifecycleOwner, context, onTakePhoto)
  }
}
