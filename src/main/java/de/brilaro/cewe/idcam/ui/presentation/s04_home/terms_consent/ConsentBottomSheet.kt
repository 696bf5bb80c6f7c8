/*
 * Shows the terms consent step as a fully expanded modal bottom sheet. ConsentBottomSheet supplies
 * the sheet frame and dismiss handling, and ConsentComposable draws three switches for the general
 * terms, the privacy policy and the minimum age. The switches start from the view model's stored
 * acceptance flags, then live only in local Compose state. The submit button is enabled only while
 * all three are on, and taps on the two linked labels are resolved to their annotation tag and
 * passed to the caller. CheckboxWithLabel is a separate stateless checkbox row with two previews.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ModalDragHandle
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText
import de.brilaro.cewe.idcam.utils.annotatedStringResource

@Preview
@Composable
fun ConsentBottomSheetPreview() {
    // Builds the top app bar with a fresh NavController, the info and tips flags off and empty
    // content, so this preview needs no view model.
    CustomTopAppBar(
        navController = rememberNavController(),
        showNavBack = false,
        exitOnlyView = false,
        onShowInfo = {},
        showInfo = false,
        onShowTips = {},
        showTips = false
    ) {
    }


}

/**
 * A swipe down, back press or tap outside reaches the caller through onDismiss. Submitting goes
 * straight to onSubmit and nothing here hides the sheet, so the caller decides when it closes.
 */
@Composable
fun ConsentBottomSheet(
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
    onLinkClicked: (String) -> Unit,
    viewModel: ConsentViewModel,
    modifier: Modifier = Modifier
) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to its expanded state
    // instead of stopping at a half-height position.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // wrapContentHeight lets the sheet size itself to the consent content; containerColor is the
    // same background color the inner Column paints.
    ModalBottomSheet(
        onDismissRequest = { onDismiss() },
        modifier = modifier.wrapContentHeight(),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = { ModalDragHandle() }
    ) {
        ConsentComposable(
            onSubmit = onSubmit,
            onLinkClicked = onLinkClicked,
            viewModel = viewModel
        )
    }
}

/**
 * Reads three stored acceptance flags and the terms response from the view model and keeps its own
 * switch states. Toggles are not written back to the view model in this function, and onSubmit is
 * called with no arguments.
 */
@Composable
fun ConsentComposable(
    onSubmit: () -> Unit,
    onLinkClicked: (String) -> Unit,
    viewModel: ConsentViewModel,
    modifier: Modifier = Modifier,
) {
    // Each flag is a nullable Boolean, and null counts as not accepted below;
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED.
    val mostRecentAgeAccepted by viewModel.mostRecentAgeAccepted.collectAsStateWithLifecycle()
    val mostRecentPrivacyAccepted by viewModel.mostRecentPrivacyAccepted.collectAsStateWithLifecycle()
    val mostRecentAgbAccepted by viewModel.mostRecentAgbAccepted.collectAsStateWithLifecycle()

    // internal states for Ui changes
    var ageCheckToggle by remember { mutableStateOf(mostRecentAgeAccepted ?: false) }
    // These remember blocks have no key, so each switch is seeded once, from the flag value at
    // first composition, and a later emission from the view model does not move it. For example, a
    // null age flag starts ageCheckToggle at false.
    var dataPrivacyToggle by remember { mutableStateOf(mostRecentPrivacyAccepted ?: false) }
    var agbToggle by remember { mutableStateOf(mostRecentAgbAccepted ?: false) }

    // The terms may still be null before they load, and every step of the response, content,
    // minimumAge, text chain can be null.
    val response by viewModel.terms.collectAsStateWithLifecycle()
    var minimumAge = response?.content?.minimumAge?.text
    // If any link in that chain is null, the label uses "16". For example, while terms are null
    // the age row is formatted with "16", and once a response with text "18" arrives the next
    // recomposition shows "18".
    if (minimumAge == null) {
        minimumAge = "16"
    }

    // string with clickable Text
    val links1 = annotatedStringResource(id = R.string.android_home_consentSheet_label_tos)
    val links2 = annotatedStringResource(id = R.string.android_home_consentSheet_label_privacy)

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .wrapContentHeight()
            .padding(
                start = 16.dp,
                top = 20.dp,
                end = 16.dp,
                bottom = 40.dp
            )
    ) {
        Text(
            text = stringResource(id = R.string.home_consentSheet_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 50.sp
        )
        Text(
            text = stringResource(id = R.string.home_consentSheet_description1),
            modifier = Modifier
                .padding(top = 4.dp, bottom = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 22.sp
        )
        // AGB
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        ) {
            // ClickableText reports the tapped character offset, and the handler asks links1 for
            // "AGB" annotations that cover that single offset. The first match's tag, not its item
            // value, goes to onLinkClicked, so the caller receives the literal "AGB". A tap
            // outside the annotated range gives an empty list and does nothing.
            ClickableText(
                text = links1,
                modifier = Modifier
                    .weight(0.8f)
                    .padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweText,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    links1.getStringAnnotations(tag = "AGB", start = offset, end = offset)
                        .firstOrNull()?.let {
                            onLinkClicked(it.tag)
                        }
                }
            )
            // The unweighted Box is measured first and takes 15% of the row width. The text is the
            // only weighted child, so it fills whatever width is left, whatever its 0.8f weight.
            Box(modifier = Modifier.fillMaxWidth(0.15f)) {
                // Changes only the local agbToggle; the recomposition that follows recomputes
                // isButtonEnabled.
                Switch(
                    checked = agbToggle,
                    onCheckedChange = {
                        agbToggle = it

                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White
                    )
                )
            }


        }
        // Data protection
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        ) {
            // Works like the terms link, but matches only "PRIVACY_POLICY" annotations, so
            // onLinkClicked receives "PRIVACY_POLICY".
            ClickableText(
                text = links2,
                modifier = Modifier
                    .weight(0.8f)
                    .padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweText,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    links2.getStringAnnotations(
                        tag = "PRIVACY_POLICY",
                        start = offset,
                        end = offset
                    ).firstOrNull()
                        ?.let {
                            onLinkClicked(it.tag)
                        }
                }
            )
            Box(modifier = Modifier.fillMaxWidth(0.15f)) {
                Switch(
                    checked = dataPrivacyToggle,
                    onCheckedChange = {
                        dataPrivacyToggle = it
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White
                    )
                )
            }
        }
        // Age check
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp),
        ) {
            // minimumAge is the format argument of the age label, so the row shows either the
            // fallback "16" or the text from the terms response.
            Text(
                text = stringResource(id = R.string.home_consentSheet_label_age, minimumAge),
                modifier = Modifier
                    .weight(0.8f)
                    .padding(end = 12.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 18.sp
            )

            Box(modifier = Modifier.fillMaxWidth(0.15f)) {
                Switch(
                    checked = ageCheckToggle,
                    onCheckedChange = {
                        ageCheckToggle = it
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White
                    ),
                )
            }
        }
        // Fixed 20dp gap between the age row and the closing description.
        Spacer(Modifier.height(20.dp))
        // last description
        Text(
            text = stringResource(id = R.string.home_consentSheet_description2),
            modifier = Modifier
                .padding(top = 4.dp, bottom = 20.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweText,
            lineHeight = 22.sp
        )
        // All three toggles must be true. For example, privacy and age switched on with the terms
        // switch off gives false, and the button stays disabled.
        val isButtonEnabled = agbToggle && ageCheckToggle && dataPrivacyToggle
        // The click forwards to onSubmit without the toggle values; the enabled flag is the only
        // place they affect submission here.
        RedFullButton(
            onClick = { onSubmit() },
            text = stringResource(R.string.home_consentSheet_submit),
            enabled = isButtonEnabled
        )
    }

}

/**
 * Stateless row: the caller owns checked and must update it from onCheckedChange, or the box keeps
 * showing its old state. checked defaults to false.
 */
@Composable
fun CheckboxWithLabel(
    label: String,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean = false
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
    ) {
        // Only the checked color is overridden, with the theme's primary color; all other checkbox
        // colors come from CheckboxDefaults.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = CheckboxDefaults.colors(checkedColor = MaterialTheme.colorScheme.primary)
        )
        Text(text = label, modifier = Modifier.padding(start = 8.dp))
    }
}

@Preview
@Composable
fun CheckboxWithLabelPreviewDisabled() {
    // Fixed unchecked state with a no-op callback, so tapping in the preview does not toggle the
    // box.
    CheckboxWithLabel("Disabled", onCheckedChange = {}, false)

}

@Preview
@Composable
fun CheckboxWithLabelPreviewEnabled() {
    // Same as the unchecked preview but pinned to checked, to show the primary checked color.
    CheckboxWithLabel("Enabled", onCheckedChange = {}, true)

}
