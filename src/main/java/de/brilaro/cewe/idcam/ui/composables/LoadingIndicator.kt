/*
 * Shows a blocking progress dialog while work is pending, either as a heading above a spinner or
 * as a spinner alone. Both composables give CustomDialog properties that turn off back-press and
 * outside-tap dismissal, plus an empty dismiss callback, so the dialog stays up until the caller
 * stops composing it.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import de.brilaro.cewe.idcam.R

/**
 * The default text is read from string resources during composition, and the modifier styles only
 * the card, not the dialog.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    text: String = stringResource(id = R.string.orderSummary_pending)
    ) {
    CustomDialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        ),
        onDismissRequest = {},
    ) {
        Card(modifier = modifier) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The Column aligns its children to the start, so the heading and the spinner each
                // override that with CenterHorizontally.
                TextCeweHead(text, modifier = Modifier.align(Alignment.CenterHorizontally))
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

@Composable
fun LoadingIndicatorNoText(
    modifier: Modifier = Modifier,
) {
    CustomDialog(
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = true
        ),
        onDismissRequest = {},
    ) {
        Card(modifier = modifier) {
            // With no heading or Column, the 16 dp padding alone sets the card's size around the
            // spinner.
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        }
    }
}
