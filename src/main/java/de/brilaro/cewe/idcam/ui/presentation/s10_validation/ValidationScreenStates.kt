package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.SharedPhotoViewModel
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement

/**
 * Shows the pending check of the photo and starts it once for this photo when the loading state
 * appears. The view model then moves the state on to Done or Error.
 */
@Composable
fun ValidationScreenLoading(
    viewModel: ValidationViewModel,
    state: ValidationState?,
    productDetails: ProductDetails
) {
    val element = (state as ValidationState.Loading).element
    LaunchedEffect(element.id) {
        viewModel.startValidation(element)
    }
    LoadingLayout(
        bitmap = element.content,
        viewModel = viewModel,
        biometric = productDetails.biometricCheckUi
    )
}

@Composable
fun ValidationScreenInit(productDetails: ProductDetails) {
    InitLayout(biometric = productDetails.biometricCheckUi)
}

/**
 * Result of the check: success or the list of failures, with the actions of both. Retaking or
 * choosing another photo resets the check and goes back; deleting removes the photo as well.
 */
@Composable
fun ValidationScreenDone(
    productDetails: ProductDetails,
    onSelect: (UiPhotoElement) -> Unit,
    state: ValidationState?,
    viewModel: ValidationViewModel,
    navController: NavController,
    sharedPhotoViewModel: SharedPhotoViewModel,
    photos: List<UiPhotoElement>,
    isProduction: Boolean
) {
    val elem = state as ValidationState.Done
    DoneLayout(
        elem = elem,
        onSelectSuccess = {
            IdCamApp.trackingService.onActionPassportPhotoChosen()
            onSelect(elem.element)
        },
        onTakeNewPhotoSuccess = {
            IdCamApp.trackingService.onActionTakePictureTappedInValidation()
            viewModel.reset()
            // Back to the camera when the photo was taken there, else back to the photo selection
            if (!navController.popBackStack(Destination.Camera, inclusive = false)) {
                navController.navigateUp()
            }
        },
        onSelectFail = {
            IdCamApp.trackingService.onActionUsePassportPhotoAnywayTapped()
            onSelect(elem.element)
        },
        onTakeNewPhotoFail = {
            IdCamApp.trackingService.onActionChooseDifferentPhotoTapped()
            viewModel.reset()
            navController.navigateUp()
        },
        onSendTag = { tag ->
            viewModel.postImageTag(elem.validationResult.imageId, tag)
        },
        onDelete = { action ->
            IdCamApp.trackingService.onActionPassportPhotoDeleted(photos.size - 1, action)
            sharedPhotoViewModel.deletePhoto(elem.element.id)
            viewModel.reset()
            navController.navigateUp()
        },
        enabled = productDetails.biometricCheckUi,
        visible = !isProduction
    )
}
