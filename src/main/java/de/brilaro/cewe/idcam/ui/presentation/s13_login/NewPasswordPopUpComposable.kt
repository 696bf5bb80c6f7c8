/*
 * Shows a card with a title, a description and an OK action, all filled from string resources. It
 * holds no state of its own. Tapping OK calls onClose, so the caller decides whether the card goes
 * away.
 */
package de.brilaro.cewe.idcam.ui.presentation.s13_login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

/**
 * onClose defaults to an empty lambda, so if the caller passes no handler, tapping OK does
 * nothing.
 */
@Composable
fun NewPasswordPopUpComposable(onClose: () -> Unit = {}) {
    // The 40 dp outer padding insets the card on all sides, so in a 360 dp wide parent the card is
    // 280 dp wide.
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(40.dp)) {
        // The background is applied before padding, so the colour fills the inner padded area as
        // well as the text.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, end = 22.dp, top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.login_forgotPassword_title),
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontFamily = ceweHead,
                fontWeight = FontWeight.Medium,
                fontStyle = FontStyle.Normal,
                lineHeight = 28.sp,
            )
            // The 30 dp end padding keeps the description narrower than the title, and its top and
            // bottom padding space it from the title and the action row.
            Text(
                text = stringResource(R.string.login_forgotPassword_description),
                modifier = Modifier.padding(top = 24.dp, bottom = 20.dp, end = 30.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontFamily = ceweText,
                fontWeight = FontWeight.Normal,
                fontStyle = FontStyle.Normal,
                lineHeight = 24.sp,
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted Spacer takes all leftover width, which pushes the OK text to the
                // right edge even though the row uses Arrangement.Start.
                Spacer(modifier = Modifier.weight(1f))
                // clickable comes before padding, so the 8 dp padding is part of the tappable
                // area.
                Text(
                    text = stringResource(R.string.general_ok),
                    modifier = Modifier
                        .clickable { onClose() }
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontFamily = ceweText,
                    fontWeight = FontWeight.Medium,
                    fontStyle = FontStyle.Normal,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}
