/*
 * Shows a card telling the user that changing server settings needs an app restart, with a cancel
 * action and a close-app action. The card has no state of its own. Both taps only call the lambdas
 * passed in, and both default to no-ops. The title and button labels come from string resources,
 * while the body sentence is a fixed literal.
 */
package de.brilaro.cewe.idcam.ui.presentation.s05_info.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun SettingsPopUp(
    onDismiss: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // The 40dp outer padding keeps the full-width card inset from the screen edges on every side.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(40.dp),
    ) {
        // The background is set before the padding, so the colored area also covers the inner
        // padding around the content.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, top = 24.dp, end = 22.dp, bottom = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.general_restart_required),
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 28.sp
            )
            // The 30dp end padding makes the body text wrap earlier than the title.
            Text(
                text = "Das Ändern der Server-Einstellungen erfordert einen Neustart der App.",
                modifier = Modifier
                    .padding(start = 0.dp, top = 24.dp, end = 30.dp, bottom = 20.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This weighted spacer takes all leftover width and pushes both buttons to the
                // right edge, even though the arrangement is Start.
                Spacer(modifier = Modifier.weight(1f))
                // Clickable comes before padding, so the 8dp padding is part of the touch target.
                Text(
                    text = stringResource(R.string.general_cancel),
                    modifier = Modifier
                        .clickable {
                            // This only forwards the tap. The card does not hide itself, so the
                            // caller must stop composing it.
                            onDismiss()
                        }
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    lineHeight = 20.sp
                )
                // Together with each button's own 8dp padding, this leaves 24dp between the two
                // labels.
                Spacer(
                    modifier = Modifier
                        .width(8.dp)
                )
                Text(
                    text = stringResource(R.string.general_update_required_closeapp),
                    modifier = Modifier
                        .clickable {
                            // This only forwards the tap. Closing or restarting the app is left to
                            // the caller.
                            onClose()
                        }
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    lineHeight = 20.sp
                )
            }
        }
    }
}
