/*
 * Closed set of states for validating one photo: Init before any work starts, Loading and Done
 * carrying the photo element, and Error with optional details.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement

sealed interface ValidationState {

    data object Init : ValidationState

    data class Loading(
        val element: UiPhotoElement,
    ) : ValidationState

    data class Done(
        val element: UiPhotoElement,
        val validationResult: ValidationInfo
    ) : ValidationState

    /**
     * Every field here may be null, so whatever renders this state must handle absent values.
     */
    data class Error(
        val status: Int?,
        val errorMsg: String?,
        val msg: String?,
    ) : ValidationState
}
