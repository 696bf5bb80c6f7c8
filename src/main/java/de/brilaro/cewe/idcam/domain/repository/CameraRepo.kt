package de.brilaro.cewe.idcam.domain.repository

import android.content.Context
import android.graphics.Bitmap
import android.util.SizeF

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

import de.brilaro.cewe.idcam.domain.model.CameraData

import kotlin.Pair

/**
 * Camera access behind one interface. The nullable properties may return null; currentZoomLevel is
 * non-null and so must always yield a value.
 */
interface CameraRepo {
    // TODO: are the camera values necessary or calculated earlier - maybe as return value
    val sensorSize: SizeF?
    val fieldOfView: Pair<Double, Double>?
    val focalLength: Float?
    val orientation: Int?
    val currentZoomLevel: Float

    suspend fun switchLense(lifecycleOwner: LifecycleOwner, context: Context)
    suspend fun reconfigure(lifecycleOwner: LifecycleOwner, context: Context)
    suspend fun showCameraPreview(previewView: PreviewView, lifecycleOwner: LifecycleOwner)
    /**
     * Not suspending: the photo arrives only through onPhotoTaken, with the bitmap and its camera
     * data delivered together.
     */
    fun takePhoto(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        onPhotoTaken: (Bitmap, CameraData) -> Unit
    )
}
