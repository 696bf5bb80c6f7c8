/*
 * Shows the outcome of a finished validation. When the result has no failures, it renders
 * ValidationSuccess and reports a success state to the app-wide tracking service. Otherwise it
 * renders ValidationFailures and reports a fail state with the failure list. Both branches wrap
 * onDelete so the caller gets a TrackingService.Action tagged SUCCESS or FAIL in the PHOTO_STUDIO
 * section, and both pass enabled and visible through as isBiometric and showFeedback.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.TrackingService
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation.ValidationFailures
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation.ValidationSuccess

@Composable
fun DoneLayout(
    elem: ValidationState.Done,
    modifier: Modifier = Modifier,
    onSelectSuccess: () -> Unit,
    onTakeNewPhotoSuccess: () -> Unit,
    onSelectFail: () -> Unit,
    onTakeNewPhotoFail: () -> Unit,
    onSendTag: (ImageTag) -> Unit,
    onDelete: (TrackingService.Action) -> Unit,
    enabled: Boolean,
    visible: Boolean,
) {
    // An empty failure list is the only test for success, so even a single failure of any kind
    // sends the user to the failure screen.
    if (elem.validationResult.validationResult.validationFailures.isEmpty()) {
        // This runs in an effect keyed on the result, so it fires once per result, not on every
        // recomposition.
        LaunchedEffect(elem.validationResult) {
            IdCamApp.trackingService.onStateSuccess()
        }
        ValidationSuccess(
            modifier = modifier,
            elem = elem,
            onSelect = onSelectSuccess,
            onTakeNewPhoto = onTakeNewPhotoSuccess,
            onSendTag = onSendTag,
            onDelete = {
                onDelete(
                    TrackingService.Action(
                        TrackingService.StateName.SUCCESS,
                        TrackingService.SiteSection.PHOTO_STUDIO
                    )
                )
            },
            isBiometric = enabled,
            showFeedback = visible,
        )
    }else{
        LaunchedEffect(elem.validationResult) {
            // The failures are joined by their string forms with ", ", so failures A and B are
            // reported as "A, B". Like the success branch, this is keyed on the result, so it is
            // sent once per result.
            IdCamApp.trackingService.onStateFail(elem.validationResult.validationResult.validationFailures.joinToString(", "))
        }
        ValidationFailures(
            elem = elem,
            modifier = modifier,
            onSelect = onSelectFail,
            onTakeNewPhoto = onTakeNewPhotoFail,
            onSendTag = onSendTag,
            onDelete = {
                onDelete(
                    TrackingService.Action(
                        TrackingService.StateName.FAIL,
                        TrackingService.SiteSection.PHOTO_STUDIO
                    )
                )
            },
            isBiometric = enabled,
            showFeedback = visible,
        )
    }
}
