/*
 * Renders the screen for a finished validation that reported failures: a title, a subtitle, the
 * photo, the list of failures, an optional feedback link and two action buttons. isBiometric
 * chooses between two sets of string resources and decides whether an error icon is passed to the
 * photo card. The feedback link appears only when isBiometric and showFeedback are both true.
 * Tapping it sets local state that dims the main content and overlays ValidationTagBottomSheet,
 * and submitting or dismissing the sheet clears that state again.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import de.brilaro.cewe.idcam.ui.composables.VerticalIconList
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.CheckableCardImageComposable
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationState
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun ValidationFailures(
    elem: ValidationState.Done,
    modifier: Modifier = Modifier,
    onSelect: () -> Unit,
    onTakeNewPhoto: () -> Unit,
    onSendTag: (tag: ImageTag) -> Unit,
    onDelete: () -> Unit,
    isBiometric: Boolean,
    showFeedback: Boolean
) {
    // Controls whether the feedback sheet is open. remember keeps it across recompositions, but it
    // starts again at false when this composable re-enters composition.
    var showFeedbackBottomSheet by remember { mutableStateOf(false) }
    // Each of the four labels is picked from one of two resource pairs by isBiometric. The confirm
    // label later goes on the outlined button and the cancel label on the red button.
    val title = if (isBiometric) stringResource(R.string.validation_failure_title) else stringResource(
        R.string.validation_nonBiometric_failure_title
    )
    val subTitle = if (isBiometric) stringResource(R.string.validation_failure_subTitle) else stringResource(
        R.string.validation_nonBiometric_failure_subTitle
    )
    val cancel = if (isBiometric) stringResource(R.string.validation_failure_cancel) else stringResource(
        R.string.validation_nonBiometric_failure_cancel
    )
    val confirm = if (isBiometric) stringResource(R.string.validation_failure_confirm) else stringResource(
        R.string.validation_nonBiometric_failure_confirm
    )
    // When isBiometric is false this is null, so the photo card receives no icon resource.
    val errorIcon = if (isBiometric) R.drawable.error_icon else null

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize(),
    ) {
        // Both the dimmed content column and the feedback sheet are placed in this Box. The sheet
        // is declared after the column, so it is drawn on top of it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The opacity drops to 0.4 while the sheet is open and is 1 otherwise. Only the
            // appearance changes; the content stays composed underneath.
            Column(modifier = Modifier.alpha(if (showFeedbackBottomSheet) 0.4f else 1f)) {
                // title
                Text(
                    text = title,
                    modifier = Modifier.padding(top = 26.dp, start = 16.dp),
                    lineHeight = 34.sp,
                    fontFamily = ceweHead,
                    fontWeight = FontWeight(500),
                    fontStyle = FontStyle.Normal,
                    fontSize = 20.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // subTitle
                Text(
                    text = subTitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, start = 16.dp, end = 16.dp),
                    lineHeight = 24.sp,
                    fontFamily = ceweText,
                    fontWeight = FontWeight(400),
                    fontStyle = FontStyle.Normal,
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // picture
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The card always gets isLoading = false, and its delete action is forwarded
                    // unchanged to onDelete.
                    CheckableCardImageComposable(
                        modifier = Modifier.padding(horizontal = 46.dp),
                        imageRes = elem.element.content,
                        iconRes = errorIcon,
                        isLoading = false,
                        onDelete = onDelete
                    )
                }
                // list of failures
                if (elem.validationResult.validationResult.validationFailures.isNotEmpty()) {
                    // This list is skipped when there are no failures. Its height is limited to
                    // 80–200 dp so a long list cannot take up the space the buttons need. The same
                    // error drawable is used whatever the value of isBiometric.
                    VerticalIconList(
                        Modifier
                            .heightIn(min = 80.dp, max = 200.dp)
                            .padding(start = 22.dp, end = 22.dp, bottom = 16.dp),
                        R.drawable.error_icon,
                        elem.validationResult.validationResult.validationFailures
                    )
                }
                // feedback
                if (isBiometric && showFeedback) {
                    // The link label is a literal string rather than a string resource, so it does
                    // not change with isBiometric. A click first records the tracking event and
                    // then opens the sheet.
                    ClickableText(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = AnnotatedString(
                            "Feedback senden",
                            SpanStyle(
                                color = MaterialTheme.colorScheme.secondary,
                                fontSize = 16.sp,
                                fontFamily = ceweText,
                                fontWeight = FontWeight.Medium,
                                fontStyle = FontStyle.Normal,
                                textDecoration = TextDecoration.Underline,
                            )
                        ),
                        onClick = {
                            IdCamApp.trackingService.onActionSendFeedbackTappedOnFailure()
                            showFeedbackBottomSheet = true
                        },
                    )
                }
                // Spacer
                Spacer(modifier = Modifier.weight(1f))
                // Buttons
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The weighted Spacer above takes up the leftover height, which pushes this
                    // button group to the bottom of the column, with 12 dp between the two
                    // buttons.
                    Column(verticalArrangement = Arrangement.spacedBy(12.dp))
                    {
                        // The outlined button shows the confirm label and calls onSelect.
                        OutLineButton(text = confirm, onClick = onSelect)
                        // The red button shows the cancel label and calls onTakeNewPhoto. It is
                        // always enabled.
                        RedFullButton(text = cancel, onClick = onTakeNewPhoto, enabled = true)
                    }
                }
            }
            // The sheet is centred in the Box and exists only while the flag is true, so closing
            // it removes it from composition.
            if (showFeedbackBottomSheet) {
                // On submit, the code first records whether the tag's userText is non-empty, then
                // hands the tag to onSendTag, and finally closes the sheet. Dismissing only closes
                // it. The third argument is passed by position as the literal "remarks".
                ValidationTagBottomSheet(
                    modifier = Modifier
                        .align(Alignment.Center),
                    onSubmit = {
                        IdCamApp.trackingService.onActionFeedbackTransmittedOnFailure(
                            it.userText.isNotEmpty()
                        )
                        onSendTag(it)
                        showFeedbackBottomSheet = false
                    },
                    onDismiss = {
                        showFeedbackBottomSheet = false
                    },
                    "remarks"
                )
            }
        }
    }
}
