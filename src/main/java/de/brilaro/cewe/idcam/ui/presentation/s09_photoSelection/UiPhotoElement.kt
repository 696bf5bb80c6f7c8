/*
 * Holds an immutable snapshot of one photo tile: its id, bitmap, optional camera and validation
 * data, and whether it accepts interaction.
 */
package de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection

import android.graphics.Bitmap
import de.brilaro.cewe.idcam.domain.model.CameraData
import de.brilaro.cewe.idcam.domain.model.ValidationInfo

data class UiPhotoElement(
    val id: String,
    val content: Bitmap,
    val cameraData: CameraData? = null,
    val validationDetailsResult: ValidationInfo?,
    val interactable: Boolean
)
