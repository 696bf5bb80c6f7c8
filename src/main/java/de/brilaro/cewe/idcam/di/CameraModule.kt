/*
 * Declares the set of camera components a single module exposes: lens selector, process camera
 * provider, preview, still capture and frame analysis use cases, plus a CameraRepo.
 */
package de.brilaro.cewe.idcam.di

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider

import de.brilaro.cewe.idcam.domain.repository.CameraRepo

interface CameraModule {

    // All APIs that this module will expose.
    val cameraSelector: CameraSelector
    val cameraProvider: ProcessCameraProvider
    val cameraPreview: Preview
    val imageCapture: ImageCapture
    val imageAnalysis: ImageAnalysis
    val cameraRepo: CameraRepo
}
