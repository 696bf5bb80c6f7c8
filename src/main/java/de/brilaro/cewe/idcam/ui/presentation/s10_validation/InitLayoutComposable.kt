/*
 * Shows the title and subtitle for the pending-validation screen, picking one of two string pairs
 * from the biometric flag. Both branches use the same styling, so only the text changes between
 * them. The preview renders the biometric variant.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun InitLayout(
    modifier: Modifier = Modifier,
    biometric: Boolean
) {
    // Only the caller's modifier reaches this Column; each Text builds its own from scratch, so
    // any outer padding or size frames the whole block.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {

        if (biometric) {
            // The title has no end padding and no fillMaxWidth, so it takes only the width its
            // text needs. Its 34sp line height on a 20sp font adds space between wrapped lines.
            Text(stringResource(R.string.validation_pending_title),
                modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 34.sp)

            // fillMaxWidth with 16dp on both sides keeps a long subtitle wrapping inside matching
            // margins.
            Text(stringResource(R.string.validation_pending_subTitle),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 20.sp)
        } else {
            // This branch repeats the biometric styling value for value, so a style change made in
            // one branch must also be made here to keep the two variants alike.
            Text(stringResource(R.string.validation_nonBiometric_pending_title),
                modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 34.sp)

            Text(stringResource(R.string.validation_nonBiometric_pending_subTitle),
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 20.sp)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun InitLayoutPreview() {
    // Only the biometric branch is previewed; the other needs a call with biometric = false.
    InitLayout(biometric = true)
}
