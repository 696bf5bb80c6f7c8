/*
 * Pairs a photo bitmap with its validation result.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import android.graphics.Bitmap

import de.brilaro.cewe.idcam.domain.model.ValidationInfo

data class PhotoDetails(
    val content: Bitmap,
    val validationResult: ValidationInfo
)
