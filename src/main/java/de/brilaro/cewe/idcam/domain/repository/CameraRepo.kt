package de.brilaro.cewe.idcam.domain.repository

import android.content.Context
import android.graphics.Bitmap
import android.util.SizeF

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

import de.brilaro.cewe.idcam.domain.model.CameraData

import kotlin.Pair

/**
 * Camera access behind one interface. The nullable getters may return null; getCurrentZoomLevel is
 * non-null and so must always yield a value.
 */
interface CameraRepo {
    // TODO: are the camera values necessary or calculated earlier - maybe as return value
    fun getSensorSize(): SizeF?
    fun getFieldOfView(): Pair<Double, Double>?
    fun getFocalLength(): Float?
    fun getOrientation(): Int?
    fun getCurrentZoomLevel(): Float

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
