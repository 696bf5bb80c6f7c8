/*
 * Shows the success screen after a photo has been validated, with its wording and check icon
 * switched between biometric and non-biometric results. The validated image from the Done state
 * appears in a card that carries the delete callback, and two bottom buttons lead to retaking or
 * confirming the photo. A local showSheet flag ties the optional feedback link to a tag bottom
 * sheet: setting it dims the main content and overlays the sheet. Submitting the sheet reports to
 * the tracking service, forwards the tag through onSendTag and clears the flag, while dismissing
 * only clears it.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.CheckableCardImageComposable
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationState
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * Holds no validation logic of its own: every user action is handed to the callbacks, and the only
 * state kept here is whether the feedback sheet is open. showFeedback has an effect only when
 * isBiometric is also true.
 */
@Composable
fun ValidationSuccess(
    modifier: Modifier = Modifier,
    elem: ValidationState.Done,
    onSelect: () -> Unit,
    onTakeNewPhoto: () -> Unit,
    onSendTag: (ImageTag) -> Unit,
    onDelete: () -> Unit,
    isBiometric: Boolean,
    showFeedback: Boolean
) {

    // Held with remember, so it survives recomposition but starts again as false whenever this
    // composable leaves and re-enters the composition.
    var showSheet by remember {
        mutableStateOf(false)
    }

    // Each text below is chosen the same way, with a separate string resource per mode, so the
    // biometric and non-biometric wordings can differ independently.
    val title: String = if (isBiometric) {
        stringResource(id = R.string.validation_success_title)
    } else {
        stringResource(id = R.string.validation_nonBiometric_success_title)
    }

    val subTitle: String = if (isBiometric) {
        stringResource(id = R.string.validation_success_subTitle)
    } else {
        stringResource(id = R.string.validation_nonBiometric_success_subTitle)
    }

    val confirmText: String = if(isBiometric) {
        stringResource(id = R.string.validation_success_confirm)
    } else {
        stringResource(id = R.string.validation_nonBiometric_success_confirm)
    }

    val cancelText: String = if(isBiometric) {
        stringResource(id = R.string.validation_success_cancel)
    } else {
        stringResource(id = R.string.validation_nonBiometric_success_cancel)
    }

    // Passed to the card as iconRes, so only biometric results supply the check drawable and
    // non-biometric ones pass null.
    val icon: Int? = if(isBiometric) {
        R.drawable.icon_check
    } else {
        null
    }

    // Dim the content while the feedback sheet is shown
    val contentAlpha = if (showSheet) {
        .4f
    } else {
        1f
    }

    // The content of the Done state's element is passed to the card as imageRes.
    val bitmap = elem.element.content

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    ) {
        // The Box lets the feedback sheet be drawn on top of the content column, centred, instead
        // of being laid out below it.
        Box(
            modifier = modifier
                .fillMaxSize(),
        ) {

            // The alpha covers the whole block, including the buttons, so opening the sheet drops
            // everything behind it to 0.4 opacity.
            Column(
                modifier = modifier
                    .alpha(contentAlpha)
            ) {
                Column(modifier = modifier) {
                    Text(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 26.dp),
                        text = title,
                        fontFamily = ceweHead,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontSize = 20.sp,
                        lineHeight = 34.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                        text = subTitle,
                        fontFamily = ceweText,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontSize = 14.sp,
                        lineHeight = 24.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // isLoading is fixed to false because this screen is only reached with a
                    // finished result.
                    CheckableCardImageComposable(
                        modifier = Modifier.padding(
                            start = 20.dp,
                            end = 20.dp,
                            bottom = 16.dp
                        ),
                        imageRes = bitmap,
                        isLoading = false,
                        onDelete = onDelete,
                        iconRes = icon
                    )
                }

                // The feedback link needs both flags: a non-biometric result never shows it, even
                // when showFeedback is true. Its label is a fixed German string rather than a
                // resource. Tapping it first records the tap with the tracking service and then
                // sets showSheet, which recomposes the screen with the dimmed content and the
                // sheet.
                if(isBiometric && showFeedback) {
                    ClickableText(
                        text = AnnotatedString(
                            text = "Feedback senden",
                            spanStyle = SpanStyle(
                                color = MaterialTheme.colorScheme.secondary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontStyle = FontStyle.Normal,
                                fontFamily = ceweText,
                                textDecoration = TextDecoration.Underline

                            )
                        ),
                        onClick = {
                            IdCamApp.trackingService.onActionSendFeedbackTappedOnSuccess()
                            showSheet = true
                                  },
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(top = 16.dp)
                    )
                }
                // The weighted Spacer takes the leftover height of the column, so the buttons are
                // pushed to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                ) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The outlined button carries the cancel label and triggers a retake,
                        // while the red button confirms the validated photo through onSelect.
                        OutLineButton(text = cancelText, onClick = onTakeNewPhoto)
                        RedFullButton(text = confirmText, onClick = onSelect, enabled = true)
                    }
                }
            }

            // Coming after the content column inside the Box, the sheet is drawn above it. On
            // submit, commentAdded is true only when the tag's userText is not empty, so an empty
            // comment is reported as false. The tag is then handed to onSendTag, and only after
            // that is the sheet closed. Dismissing closes it without tracking or sending anything.
            if(showSheet) {
                ValidationTagBottomSheet(
                    modifier = Modifier.align(Alignment.Center),
                    onSubmit = {
                        IdCamApp.trackingService.onActionFeedbackTransmittedOnSuccess(
                            commentAdded = it.userText.isNotEmpty()
                        )
                        onSendTag(it)
                        showSheet = false },
                    onDismiss = { showSheet = false}
                )
            }
        }
    }

}
