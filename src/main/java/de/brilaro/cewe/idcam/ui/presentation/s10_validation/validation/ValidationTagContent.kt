/*
 * Renders a feedback form in which the user picks one of two radio options, may type a
 * description, and submits both as an ImageTag through onSubmit. The selection, the typed text and
 * the field's focus live in remembered Compose state that belongs to this composable. The state
 * parameter only seeds the selection. Submission is gated so that choosing remarks requires some
 * text.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation.validation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.ImageTag
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.composables.RadioButtonWithText
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun ValidationTagContent(
    modifier: Modifier = Modifier,
    onSubmit: (ImageTag) -> Unit = {},
    state : String,
) {
    // Because remember has no key, the state argument is read only on first composition; a later
    // different state value will not reset the selection the user made.
    var selectedOption by remember { mutableStateOf(state) }
    // TextFieldValue holds the cursor and selection along with the text, so edits keep their caret
    // position across recompositions.
    var description by remember { mutableStateOf(TextFieldValue("")) }
    // Updated by onFocusChanged below and read only by the label, so the hint hides as soon as the
    // field gains focus.
    var isFocused by remember { mutableStateOf(false) }
    val focusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(start = 22.dp, top = 0.dp, end = 22.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.validation_feedbackSheet_title),
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 28.sp
        )
        Text(
            text = stringResource(R.string.validation_feedbackSheet_description),
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            lineHeight = 22.sp
        )

        Column {
            // The literal keys "all_fine" and "remarks" are the only values these buttons set. If
            // the initial state is any other string, for example an empty one, neither button
            // shows as selected, yet submitting is still enabled.
            RadioButtonWithText(
                text = stringResource(R.string.validation_feedbackSheet_choicePositive),
                onClick = { selectedOption = "all_fine" },
                selected = selectedOption == "all_fine"
            )

            RadioButtonWithText(
                text = stringResource(R.string.validation_feedbackSheet_choiceNegative),
                onClick = { selectedOption = "remarks" },
                selected = selectedOption == "remarks"
                )
        }

        // The field is fixed at 100dp tall, and its typed text is kept even when the user switches
        // back to the positive option.
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { focusState -> isFocused = focusState.isFocused },
            label = {
                if (description.text.isEmpty() && !isFocused) {
                    // The hint appears only while the text is empty and the field is unfocused.
                    // Typing or focusing hides it, and it returns when focus leaves an empty
                    // field.
                    Text(
                        text = stringResource(R.string.validation_feedbackSheet_textAreaHint),
                        modifier = Modifier.alpha(0.6f),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 22.sp
                    )
                }
            },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.background,
                unfocusedContainerColor = MaterialTheme.colorScheme.background,
                focusedIndicatorColor = MaterialTheme.colorScheme.primary,
            )
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The button is disabled only for the remarks option with empty text. For example, remarks
        // with an empty string is disabled, remarks with a single space is enabled because isEmpty
        // does not trim, and all_fine with an empty string is enabled.
        val buttonEnabled = !(selectedOption == "remarks" && description.text.isEmpty())

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The click reads selectedOption and description at click time, so the ImageTag
            // carries the latest choice and text, including any leftover text when all_fine is
            // chosen.
            RedFullButton(
                text = stringResource(R.string.validation_feedbackSheet_submit),
                onClick = {
                    onSubmit(ImageTag(selectedOption, description.text))
                },
                enabled = buttonEnabled,
            )
        }
    }
}
