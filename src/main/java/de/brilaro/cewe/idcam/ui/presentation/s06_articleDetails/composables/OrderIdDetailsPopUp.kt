/*
 * Shows a card with a title, a labelled order id, a hint text and two text actions, stacked top to
 * bottom in one column. The composable keeps no state. The id is shown exactly as passed in. Both
 * actions only call onClose or onCopy, so the caller must do the copying and the dismissing.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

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

/**
 * With the default arguments the id line is empty and tapping either action does nothing.
 */
@Composable
fun OrderIdDetailsPopUp(
    id: String = "",
    onCopy: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    // Because padding comes after fillMaxWidth, the card is inset 40 dp on each side of the
    // available width: in a 360 dp wide container it is 280 dp wide.
    Card(modifier = Modifier.fillMaxWidth().padding(40.dp)) {
        // The background is applied before the padding, so the background colour also fills the
        // padded margin around the content.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, top = 24.dp, end = 22.dp,bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.articleDetails_details_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 28.sp
            )

            // The 16 dp top padding separates the label from the title. The id text below has no
            // top padding, so it reads as this label's value.
            Text(
                text = stringResource(R.string.articleDetails_details_idLabel),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweText,
                lineHeight = 24.sp,
                modifier = Modifier
                    .padding(top=16.dp)
            )

            // The 30 dp end padding makes a long id wrap before the right edge instead of running
            // up to it.
            Text(
                text = id,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp,
                modifier = Modifier
                    .padding(end = 30.dp)
            )

            // The 24 dp above and 20 dp below set the hint apart from the id and from the action
            // row.
            Text(
                text = stringResource(R.string.articleDetails_details_idHint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp,
                modifier = Modifier
                    .padding(top=24.dp, end = 30.dp, bottom = 20.dp)
            )

            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weighted spacer takes all the leftover width, so both actions sit at the
                // trailing edge with Close before Copy.
                Spacer(modifier = Modifier.weight(1f))

                // Because clickable comes before padding, the 8 dp padding is inside the touch
                // area, which makes the tap target larger than the text.
                Text(
                    text = stringResource(R.string.general_close),
                    modifier = Modifier.clickable(onClick = onClose).padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                // With each action's own 8 dp padding, the visible gap between the two labels is 8
                // + 8 + 8 = 24 dp.
                Spacer(Modifier.width(8.dp))
                // This action only calls onCopy; nothing here closes the popup afterwards.
                Text(
                    text = stringResource(R.string.articleDetails_details_idCopy),
                    modifier = Modifier.clickable(onClick = onCopy).padding(8.dp),
                    color = MaterialTheme.colorScheme.secondary,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }

        }
    }

}
