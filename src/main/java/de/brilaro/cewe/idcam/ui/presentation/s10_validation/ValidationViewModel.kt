/*
 * Turns a captured photo into a checked result. startValidation either reuses a result the photo
 * already carries or builds a JPEG from it, uploads that JPEG, then downloads a thumbnail and
 * publishes Done. The JPEG is built from a density-600 copy of the bitmap; ML Kit face detection
 * runs on an NV21 conversion of the original, and the first face's description plus the camera
 * data go into the EXIF user comment. Progress is shared through byteSend as a 0..1 fraction: the
 * upload fills 0 to 0.5, and the thumbnail download, which only starts after a successful upload,
 * fills 0.5 to 1.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceDetectorOptions.CLASSIFICATION_MODE_ALL
import com.google.mlkit.vision.face.FaceDetectorOptions.CONTOUR_MODE_ALL
import com.google.mlkit.vision.face.FaceDetectorOptions.PERFORMANCE_MODE_FAST
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.domain.model.CameraData
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.domain.usecase.GetThumbnailsByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.PostImageForValidationUseCase
import de.brilaro.cewe.idcam.domain.usecase.PostImageTageUseCase
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.time.Duration
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.delay
import kotlinx.coroutines.withContext

/**
 * Manages the validation process, including image processing and state updates.
 */
class ValidationViewModel(
    val postImageForValidationUseCase: PostImageForValidationUseCase,
    val getThumbnailsByIdUseCase: GetThumbnailsByIdUseCase,
    val postImageTageUseCase: PostImageTageUseCase
) : ViewModel() {

    /**
     * Holds progress as a fraction from 0 to 1 for the UI; setProgress writes it from a
     * percentage.
     */
    private val _byteSend = MutableStateFlow(0.0f)
    val byteSend: StateFlow<Float> = _byteSend

    /**
     * Represents the current state of the validation process.
     */
    private val _state = MutableLiveData<ValidationState>()
    /**
     * A read-only view, so only this class moves between Init, Loading, Error and Done.
     */
    val state: LiveData<ValidationState> get() = _state

    init {
        // Set at construction so observers get a value as soon as they subscribe.
        _state.value = ValidationState.Init
    }

    /**
     * Resets the validation state back to the initial state.
     */
    fun reset() {
        _state.value = ValidationState.Init
    }

    /**
     * Sets the validation state to an error state.
     */
    fun setStateToError(statusCode: Int?, errorMsg: String?, msg: String?) {
        _state.value = ValidationState.Error(statusCode, errorMsg, msg)
    }

    /**
     * Sets the validation state to a done state.
     */
    fun setStateToDone(bmp: UiPhotoElement, result: ValidationInfo) {
        _state.value = ValidationState.Done(bmp, result)
    }

    /**
     * Sets the validation state to a loading state.
     */
    fun setStateToLoading(element: UiPhotoElement) {
        _state.value = ValidationState.Loading(element)
    }

    /**
     * Simulates a progress update by waiting for a specified duration.
     */
    suspend fun loadProgress(updateProgress: (Float) -> Unit) {
        // Makes 100 steps of 50 ms each, about 5 seconds, reporting 0.01, 0.02 … 1.0 to the
        // callback.
        for (i in 1..100) {
            val currentProgress = i / 100f
            updateProgress(currentProgress)
            delay(Duration.ofMillis(50))
        }
    }

    /**
     * Initiates the validation process for a given photo element.
     */
    fun startValidation(photoElement: UiPhotoElement) {
        // A photo that already holds a result skips building, uploading and downloading, and goes
        // straight to Done.
        val validationDetailsResult = photoElement.validationDetailsResult
        if (validationDetailsResult == null) {
            IdCamApp.trackingService.onStateBiometricCheck()
            // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is
            // cleared.
            viewModelScope.launch {
                // This suspends while face detection and JPEG encoding run on Dispatchers.Default.
                val byteArray: ByteArray =
                    generateSinglePhotoAsJpegFile(photoElement.content, photoElement.cameraData)
                // Only logs the EXIF user comment; the bytes sent for checking are not changed.
                checkExifData(byteArray)

                // When no product id is loaded, validate is not called and the state stays as it
                // was.
                val productId =
                    IdCamApp.appModule.recordingInfoViewModel.productDetails.value?.product?.id

                if (null != productId) {
                    validate(byteArray, productId, photoElement)
                }
            }
        } else {
            setStateToDone(photoElement, validationDetailsResult)
        }
    }

    /**
     * Updates the current progress of the validation process.
     */
    fun setProgress(progress: Float) {
        // The input is a percentage from 0 to 100.
        Log.d("Progress", progress.toString())
        // For example, 25 becomes 0.25.
        _byteSend.value = progress / 100
    }

    /**
     * Resets the progress back to zero.
     */
    fun resetProgress() {
        _byteSend.value = 0f
    }

    /**
     * Posts a tag for the given image.
     */
    fun postImageTag(id: String, imageTag: ImageTag) {
        viewModelScope.launch {
            // Success is ignored, and an error is only printed, so tagging never changes the
            // validation state.
            postImageTageUseCase.execute(
                id = id,
                imageTag = imageTag,
                client = IdCamApp.appModule.sessionViewModel.hertzClient,
                serverData = IdCamApp.appModule.sessionViewModel.hertzServer
            )
                .onStart {
                    resetProgress()
                }
                .collect { result ->
                    when (result) {
                        is BaseResult.Success -> {
                        }

                        is BaseResult.Error -> {
                            println("Some other exception occurred!")
                        }
                    }
                }
        }
    }

    /**
     * Validates the image by posting it for validation.
     */
    fun validate(data: ByteArray, productId: String, elem: UiPhotoElement) {


        viewModelScope.launch {
            postImageForValidationUseCase.execute(
                imageData = data,
                client = IdCamApp.appModule.sessionViewModel.hertzClient,
                serverData = IdCamApp.appModule.sessionViewModel.hertzServer,
                productId = productId,
                progressListener = object : ProgressListener {
                    override fun onProgress(bytesSend: Long, totalBytes: Long) {

                        // Maps the upload onto the first half of the bar; for example, 300 of 600
                        // bytes gives 0.5 * 100 / 2 = 25, which setProgress stores as 0.25. This
                        // is float division, so a totalBytes of 0 gives Infinity or NaN, not an
                        // exception.
                        val size = ((bytesSend.toFloat() / totalBytes.toFloat() * 100) / 2)
                        setProgress(size)
                    }
                }
            )
                .onStart {
                    // Clears progress before the upload emits, so an earlier run's value is not
                    // shown.
                    resetProgress()
                }
                .collect { result ->
                    when (result) {
                        is BaseResult.Success -> {
                            // Pins the bar at the halfway mark, then loads the thumbnail inside
                            // this collect, so the upload flow stays suspended until the download
                            // finishes.
                            _byteSend.value = 0.5f
                            loadThumbnail(result.data.imageId, result.data, elem)

                        }

                        is BaseResult.Error -> {
                            // Passes the status, error and message into the Error state, which
                            // ends this run.
                            setStateToError(result.status, result.error, result.message)
                            println("Some other exception occurred!")
                        }
                    }
                }
        }
    }

    /**
     * Loads the thumbnail of the validated image.
     */
    private suspend fun loadThumbnail(
        imageId: String,
        validationResult: ValidationInfo,
        elem: UiPhotoElement
    ) {
        getThumbnailsByIdUseCase.execute(
            id = imageId,
            client = IdCamApp.appModule.sessionViewModel.hertzClient,
            serverData = IdCamApp.appModule.sessionViewModel.hertzServer,
            progressListener = object : ProgressListener {
                override fun onProgress(bytesSend: Long, totalBytes: Long) {
                    // Maps the download onto the second half; for example, half the bytes gives 50
                    // + 50 / 2 = 75, shown as 0.75.
                    val size = 50 + (bytesSend.toFloat() / totalBytes.toFloat() * 100) / 2
                    setProgress(size)
                }
            }
        ).collect { result ->
            when (result) {
                is BaseResult.Success -> {
                    // If decoding yields null, no state is set and the screen keeps its previous
                    // state.
                    val bitmap = getThumbnailAsBitmap(result.data)
                    if (bitmap != null) {
                        // The new element swaps the content for the downloaded thumbnail and
                        // stores the result, so a later startValidation on it goes straight to
                        // Done.
                        setStateToDone(
                            UiPhotoElement(
                                id = elem.id,
                                content = bitmap,
                                cameraData = elem.cameraData,
                                validationDetailsResult = validationResult,
                                false
                            ),
                            validationResult
                        )
                    }
                }

                is BaseResult.Error -> {
                    setStateToError(result.status, result.error, result.message)
                    println("Some other exception occurred!")
                }
            }
        }

    }

    /**
     * Converts a byte array representing an image into a Bitmap.
     */
    private fun getThumbnailAsBitmap(preview: ByteArray): Bitmap? {
        return try {
            // decodeByteArray returns null for undecodable data; the catch also turns thrown
            // exceptions into null.
            BitmapFactory.decodeByteArray(preview, 0, preview.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Adds EXIF data to the image.
     */
    fun addExifData(bitmap: Bitmap, additionalInfo: String, cameraData: CameraData?): ByteArray? {
        // Encodes the bitmap as JPEG at quality 90 in memory before the EXIF tag is added.
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        try {
            // ExifInterface saves attributes to a file path, so the JPEG is written to a temp
            // file, edited there and read back.
            val tempFile = File.createTempFile("temp", ".jpg")
            try {
                FileOutputStream(tempFile).use { fos ->
                    fos.write(baos.toByteArray())
                }
                val exif = ExifInterface(tempFile.absolutePath)
                // The comment is the face text, a newline, then cameraData's toString; a null
                // cameraData prints as "null" through the string template.
                exif.setAttribute(ExifInterface.TAG_USER_COMMENT, "$additionalInfo\n$cameraData")
                exif.saveAttributes()
                return tempFile.readBytes()
            } finally {
                // Runs after the bytes are read, or after a failure, so the temp file is removed
                // either way.
                tempFile.delete()
            }

        } catch (e: IOException) {
            // After an IOException the method returns null, and the caller falls back to a JPEG
            // without the comment.
            e.printStackTrace()
        }
        return null
    }


    /**
     * Detects faces in the image.
     */
    suspend fun detectFaces(bitmap: Bitmap): Result<String?> = suspendCoroutine { continuation ->
        val options = FaceDetectorOptions.Builder()
            .setClassificationMode(CLASSIFICATION_MODE_ALL)
            .setPerformanceMode(PERFORMANCE_MODE_FAST)
            .setContourMode(CONTOUR_MODE_ALL)
            .build()

        // A new detector is made on each call and closed in the complete listener.
        val detector = FaceDetection.getClient(options)
        // Builds the image from NV21 bytes at the bitmap's own size with rotation 0.
        val image = InputImage.fromByteArray(
            bitmap.bitmapToNV21ByteArray(),
            bitmap.width, bitmap.height,
            0, ImageFormat.NV21
        )

        detector.process(image)
            .addOnSuccessListener { faces ->
                if (faces.isNotEmpty()) {
                    // Only the first face's toString is kept; any other detected faces are
                    // dropped.
                    val resultString = "${faces.first()}"
                    continuation.resume(Result(resultString, null))
                } else {
                    continuation.resume(Result(null, null))
                }
            }
            .addOnFailureListener { error ->
                error.printStackTrace()
                // Failure also resumes the coroutine, so the caller never stays suspended; the
                // error goes back to the caller.
                continuation.resume(Result(null, error))
            }
            .addOnCompleteListener {
                // Runs after both success and failure, so the detector is closed once per call.
                detector.close()
            }
    }

    /**
     * Generates a single JPEG file from a given bitmap.
     */
    suspend fun generateSinglePhotoAsJpegFile(
        originalBitmap: Bitmap,
        cameraData: CameraData?
    ): ByteArray {
        // The copy is made on the calling thread before the work moves to Dispatchers.Default.
        val firstBmp = getSingleBitmap(originalBitmap)
        val outputStream = ByteArrayOutputStream()

        return withContext(Dispatchers.Default) {

            // Faces are detected on the original bitmap, but the JPEG is built from the copy.
            val faceDetectionResult = detectFaces(originalBitmap)
            // If no face is found, detection fails, or adding EXIF returns null, the code falls
            // through to a plain quality-90 JPEG with no comment.
            if (null != faceDetectionResult.value) {
                val byteArray =
                    addExifData(firstBmp, faceDetectionResult.value!!, cameraData)
                if (null != byteArray) {
                    return@withContext byteArray
                }
            }

            firstBmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.toByteArray()
        }

    }

    /**
     * Prints the EXIF user comment of the image, if there is one.
     */
    fun checkExifData(imageData: ByteArray) {
        val inputStream = ByteArrayInputStream(imageData)
        try {
            // Reads the tags straight from the in-memory bytes; parse errors are caught and
            // printed.
            val exif = ExifInterface(inputStream)
            val userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT)

            if (userComment != null) {

                println("Zusätzliche Informationen gefunden: $userComment")
            } else {
                println("Keine zusätzlichen Informationen gefunden.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closed in finally, so the stream is released even when parsing throws.
            inputStream.close()
        }
    }

    /**
     * Creates a copy of the bitmap with a density of 600.
     */
    fun getSingleBitmap(originalBitmap: Bitmap): Bitmap {
        val picture = Bitmap.createBitmap(
            originalBitmap,
            0,
            0,
            originalBitmap.width,
            originalBitmap.height
        )
        // Only the density metadata is set; the pixel size is unchanged.
        picture.density = 600
        return picture
    }

    /**
     * Converts a bitmap to a NV21 byte array.
     */
    fun Bitmap.bitmapToNV21ByteArray(): ByteArray {
        // Reads all pixels row by row as packed ARGB ints.
        val argb = IntArray(this.width * this.height)
        this.getPixels(argb, 0, this.width, 0, 0, this.width, this.height)
        // Sizes the buffer as a full Y plane plus one interleaved chroma pair per 2x2 block,
        // rounded up; for example, 5x3 gives 15 + 2 * 2 * 3 = 27 bytes.
        val yuv = ByteArray(
            this.height * this.width +
                    2 * Math.ceil(this.height / 2.0).toInt() *
                    Math.ceil(this.width / 2.0).toInt()
        )
        encodeYUV420SP(yuv, argb, this.width, this.height)
        return yuv
    }

    /**
     * Encodes the image data in YUV420SP format.
     */
    private fun encodeYUV420SP(yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int) {
        // Y bytes fill the first width*height slots, and the chroma pairs start right after them.
        val frameSize = width * height

        var yIndex = 0
        var uvIndex = frameSize
        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int
        var index = 0

        for (j in 0 until height) {
            for (i in 0 until width) {
                // `and` and `shr` are infix calls of equal precedence, so each mask is applied
                // before its shift; alpha is ignored.
                R = argb[index] and 0xff0000 shr 16
                G = argb[index] and 0xff00 shr 8
                B = argb[index] and 0xff shr 0

                // Integer RGB-to-YUV weights with rounding; white (255,255,255) gives Y = (220 *
                // 255 + 128 shr 8) + 16 = 235, and U = V = 128.
                Y = (66 * R + 129 * G + 25 * B + 128 shr 8) + 16
                U = (-38 * R - 74 * G + 112 * B + 128 shr 8) + 128
                V = (112 * R - 94 * G - 18 * B + 128 shr 8) + 128

                // Clamps to 0..255 before toByte; values over 127 become negative bytes with the
                // same bit pattern.
                yuv420sp[yIndex++] =
                    (if (Y < 0) 0 else if (Y > 255) 255 else Y).toByte()
                // Chroma is written only on even rows when the running pixel index is even, V
                // before U, which is the NV21 order.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] =
                        (if (V < 0) 0 else if (V > 255) 255 else V).toByte()
                    yuv420sp[uvIndex++] =
                        (if (U < 0) 0 else if (U > 255) 255 else U).toByte()
                }

                // This index runs across rows, unlike i, which restarts on each row.
                index++
            }
        }
    }
}
