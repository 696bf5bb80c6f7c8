/*
 * Binds CameraX preview, analysis and capture use cases to a lifecycle and captures photos as
 * upright bitmaps paired with CameraData. showCameraPreview and switchLense rebind the camera,
 * re-read sensor size and focal length, derive the field of view, pick a zoom level from it and
 * store the clamped zoom. reconfigure rebinds with the current selector and reapplies the stored
 * zoom without re-reading the lens. takePhoto reads these cached values, so they stay null, and
 * zoom stays 1, until a bind has succeeded.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.util.Log
import android.util.SizeF

import androidx.camera.camera2.interop.Camera2CameraInfo
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LifecycleOwner

import de.brilaro.cewe.idcam.domain.model.CameraData
import de.brilaro.cewe.idcam.domain.repository.CameraRepo
import de.brilaro.cewe.idcam.utils.rotateBitmap

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import kotlin.math.atan

// implemented all function to control the Camera
class CameraRepoImpl(
    private val cameraProvider : ProcessCameraProvider,
    private var selector : CameraSelector,
    private val preview: Preview,
    private val imageAnalysis:ImageAnalysis,
    private val imageCapture:ImageCapture,
    ) : CameraRepo {

    /**
     * Horizontal and vertical field of view in degrees, in that order.
     */
    private var _fieldOfView : Pair<Double,Double>? = null
    /**
     * Written only by adjustZoomLevel, always with the value after clamping to the camera's range.
     */
    private var _currentZoomLevel : Float = 1f
    private var _focalLength: Float? = null
    private var _sensorSize: SizeF? = null
    private var _orientation: Int? = null
    /**
     * A single thread runs capture callbacks one at a time, away from the main thread.
     */
    private val captureExecutor = Executors.newSingleThreadExecutor()

    override val fieldOfView: Pair<Double, Double>?
        get() = _fieldOfView
    override val currentZoomLevel: Float
        get() = _currentZoomLevel
    override val focalLength: Float?
        get() = _focalLength
    override val sensorSize: SizeF?
        get() = _sensorSize
    override val orientation: Int?
        get() = _orientation

    @SuppressLint("UnsafeOptInUsageError")
    override fun takePhoto(
        lifecycleOwner: LifecycleOwner,
        context: Context,
        onPhotoTaken: (Bitmap, CameraData)->Unit
        ){

        Log.d("CameraInfo","TakePhoto")
        // The callback runs on a single-thread executor, so onPhotoTaken is not called on the
        // main thread.
        imageCapture.takePicture(
            captureExecutor,
            object:ImageCapture.OnImageCapturedCallback(){
                @SuppressLint("UnsafeOptInUsageError")
                override fun onCaptureSuccess(image: ImageProxy) {
                    // get the bitmap
                    val bitmap = image.toBitmap()
                    // rotate the bitmap by the rotation reported for the image
                    val rotatedBitmap = rotateBitmap(bitmap,image.imageInfo.rotationDegrees)
                    image.close()
                    // A back lens maps to 1; front and any other facing map to 0.
                    val flipHorizontal = when(selector.lensFacing){
                        CameraSelector.LENS_FACING_BACK -> 1
                        else -> 0
                    }
                    // creating CameraData for the given Image
                    val exif = CameraData(
                        fieldOfView = fieldOfView,
                        zoomLevel = currentZoomLevel,
                        orientation = 0,
                        selector = flipHorizontal,
                        focalLength = focalLength,
                        sensorSize = sensorSize
                    )

                    Log.d("PhotoInfo",exif.toString())
                    onPhotoTaken(
                        rotatedBitmap,
                        exif
                    )
                    super.onCaptureSuccess(image)

                }
                // Failures are only logged, and onPhotoTaken is not called, so the caller receives
                // nothing for a failed capture.
                override fun onError(exception: ImageCaptureException) {
                    super.onError(exception)
                    Log.e("Camera","Couldn't take photo: ",exception)
                }
            }
        )
    }
    /**
     * Parses EXIF tags from in-memory JPEG bytes without touching the file system.
     */
    private fun extractExif(byteArray: ByteArray):ExifInterface{
        return ExifInterface(ByteArrayInputStream(byteArray))
    }

    /**
     * Copies the remaining bytes of the first plane; for a JPEG ImageProxy that plane holds the
     * whole encoded image.
     */
    private fun imageToByteArray(image: ImageProxy):ByteArray{
        val buffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        return bytes
    }

    // returns exifInterface for given bitmap
    fun getExifDataFromBitmap(bitmap: Bitmap): ExifInterface? {
        var exifInterface: ExifInterface? = null
        try {
            // Create a temporary file to store the bitmap
            val cacheFile = File.createTempFile("temp_bitmap", ".jpg")

            // Write the bitmap data to the temporary file
            val fos = FileOutputStream(cacheFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()

            // Get the Exif data from the temporary file
            exifInterface = ExifInterface(cacheFile.absolutePath)

            // Delete the temporary file
            cacheFile.delete()

        } catch (e: IOException) {
            e.printStackTrace()
        }
        return exifInterface
    }


    /**
     * Toggles between front and back lenses and rebinds. On any failure it restores the previous
     * selector and calls reconfigure to rebind that lens with the stored zoom.
     */
    override suspend fun switchLense(lifecycleOwner: LifecycleOwner, context: Context) {
        Log.d("CameraInfo","Switchlense")
        val previousSelector = selector
        // Any facing other than back, including front, switches to back.
        selector = when(selector.lensFacing){
            CameraSelector.LENS_FACING_BACK -> CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_FRONT).build()
            else -> CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
        }
        try{
            // Use cases are unbound first because CameraX lets a use case be bound to only one
            // camera at a time.
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                lifecycleOwner,
                selector,
                preview,
                imageAnalysis,
                imageCapture
            )
            // Sensor size, focal length and field of view are read again for the new lens, so the
            // zoom table and the camera data describe the lens now in use.
            val cameraInfo = Camera2CameraInfo.from(camera.cameraInfo)
            _sensorSize = cameraInfo.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
            // If the focal-length array is empty, first() throws, and the catch below reverts to
            // the previous lens.
            _focalLength = cameraInfo.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.first()
            // Unlike showCameraPreview, this clears the field of view when either characteristic
            // is missing, so the zoom falls back to 1.0.
            _fieldOfView = if (_sensorSize != null && _focalLength != null) calculateFieldOfView(_sensorSize!!, _focalLength!!) else null
            val zoomLevel = calculateZoomLevel(_fieldOfView)
            adjustZoomLevel(camera = camera,context,zoomLevel)
        }
        catch (e: Exception){
            e.printStackTrace()
            selector = previousSelector
            reconfigure(lifecycleOwner, context)
        }
    }
    /**
     * Clamps the requested ratio into the camera's zoom range and applies it. If zoom state is not
     * yet available, both bounds default to 1.0, so any request becomes 1.0. For example, 2.0
     * within 1.0..8.0 stays 2.0.
     */
    fun adjustZoomLevel(camera: Camera,context: Context,zoomLevel: Float){
        val maxRatio = camera.cameraInfo.zoomState.value?.maxZoomRatio?: 1.0f
        val minRatio = camera.cameraInfo.zoomState.value?.minZoomRatio?: 1.0f
        val clampedZoomLevel = zoomLevel.coerceIn(minRatio, maxRatio)
        // Stored before applying, so reconfigure can reapply the same ratio after a rebind.
        _currentZoomLevel= clampedZoomLevel
        val setZoom = camera.cameraControl.setZoomRatio(_currentZoomLevel)
        // The listener runs on the main thread when the zoom future completes and only prints; it
        // does not check whether setting the ratio succeeded.
        setZoom.addListener(
            { println("Zoom level set to ${zoomLevel.coerceIn(minRatio, maxRatio)}") },
            ContextCompat.getMainExecutor(context)
        )
    }
    @SuppressLint("UnsafeOptInUsageError")
    override suspend fun showCameraPreview(
        previewView: PreviewView,
        lifecycleOwner: LifecycleOwner
    ) {
        Log.d("CameraInfo","ShowPreview")
        // The surface provider is attached before binding so preview frames reach the view.
        preview.setSurfaceProvider(previewView.surfaceProvider)
        try{
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                lifecycleOwner,
                selector,
                preview,
                imageAnalysis,
                imageCapture
            )
            val cameraInfo = Camera2CameraInfo.from(camera.cameraInfo)
            // getting sensor size and focal length for fov calculation
            _sensorSize = cameraInfo.getCameraCharacteristic(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
            _focalLength = cameraInfo.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.first()
            // If a characteristic is missing, _fieldOfView keeps its earlier value, but the zoom
            // is still computed from null and becomes 1.0.
            var newFieldOfView: Pair<Double,Double>? = null
            if(_sensorSize != null && _focalLength != null){
                newFieldOfView = calculateFieldOfView(_sensorSize!!,_focalLength!!)
                _fieldOfView = newFieldOfView
            }
                val zoomLevel = calculateZoomLevel(newFieldOfView)
                adjustZoomLevel(camera,previewView.context,zoomLevel)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Does not re-read lens characteristics, so the cached field of view and focal length stay
     * from the last preview or lens switch.
     */
    override suspend fun reconfigure(lifecycleOwner: LifecycleOwner, context: Context) {
        Log.d("CameraInfo","Reconfigure")

        try{
            cameraProvider.unbindAll()
            val camera = cameraProvider.bindToLifecycle(
                lifecycleOwner,
                selector,
                preview,
                imageAnalysis,
                imageCapture
            )
            adjustZoomLevel(camera,context,currentZoomLevel)
        }
        catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Picks a zoom from the wider of the two angles. The back lens uses 1.5 below 60°, 2.0 above
     * 70° and 1.75 for 60–70 inclusive. Other lenses use 1.25, 1.75 and 1.5. Null gives 1.0.
     * Example: 69.98° on the back lens gives 1.75.
     */
    fun calculateZoomLevel(fovs: Pair<Double,Double>?):Float{
        if (fovs == null) return 1.0f
        val largestSide = maxOf(fovs.first,fovs.second)
        return when(selector.lensFacing){
            CameraSelector.LENS_FACING_BACK -> when {
                largestSide < 60 -> 1.5f
                largestSide > 70 -> 2.0f
                else -> 1.75f
            }
            else -> when {
                largestSide < 60 -> 1.25f
                largestSide > 70 -> 1.75f
                else -> 1.5f
            }

        }
    }
    // calculating field of view with the given sensor size and focallength
    fun calculateFieldOfView(sensorSize: SizeF, focalLength: Float): Pair<Double, Double> {

        // Pinhole formula 2·atan(size / 2f), with sensor size and focal length both in
        // millimetres. Example: width 5.6, height 4.2, focal 4.0 gives 2·atan(0.7) ≈ 69.98° and
        // 2·atan(0.525) ≈ 55.4°.
        val horizontalAngle = 2 * atan(sensorSize.width / (2 * focalLength))
        val verticalAngle = 2 * atan(sensorSize.height / (2 * focalLength))
        return Pair(Math.toDegrees(horizontalAngle.toDouble()), Math.toDegrees(verticalAngle.toDouble()))
    }

}
