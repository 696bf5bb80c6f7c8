/*
 * Builds the CameraX components for the front-facing lens lazily from the application context,
 * each on first access. Building cameraRepo reads every other property, so the first access to it
 * creates the provider, selector and all three use cases at once.
 */
package de.brilaro.cewe.idcam.di

import android.content.Context
import android.util.Size

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider

import de.brilaro.cewe.idcam.data.remote.repository.CameraRepoImpl
import de.brilaro.cewe.idcam.domain.repository.CameraRepo

/**
 * Implementation of [CameraModule] with a lazy
 * but efficient way to instantiate the components
 */
class CameraModuleImpl(
	private val appContext: Context,
) : CameraModule {

    override val cameraSelector by lazy {
        CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
    }

    override val cameraProvider by lazy {
        // get() blocks the calling thread until the provider future completes, so the first access
        // waits for camera setup, and a failed future throws here.
        ProcessCameraProvider.getInstance(appContext).get()
    }

    override val cameraPreview by lazy {
        // Requests 4032x3024; if unsupported, CameraX takes the closest higher size, then the
        // closest lower one.
        Preview.Builder()
            .setResolutionSelector(
                 ResolutionSelector.Builder().setResolutionStrategy(
                     ResolutionStrategy(
                         Size(4032, 3024),
                         ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                     )
                 ).build()
            ).build()
    }

    override val imageCapture by lazy {
        // Flash stays off for every capture.
        ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_OFF).build()
    }

    override val imageAnalysis by lazy {
        // Keeping only the latest frame drops frames that arrive while the analyzer is busy, so
        // frames never queue up; the size request matches the preview's.
        ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setResolutionSelector(
                ResolutionSelector.Builder().setResolutionStrategy(
                    ResolutionStrategy(
                        Size(4032, 3024),
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER
                    )
                ).build()
            )
            .build()
    }

    override val cameraRepo: CameraRepo by lazy {
        CameraRepoImpl(
            cameraProvider = cameraProvider,
            selector = cameraSelector,
            preview = cameraPreview,
            imageAnalysis = imageAnalysis,
            imageCapture = imageCapture,
        )
    }
}
