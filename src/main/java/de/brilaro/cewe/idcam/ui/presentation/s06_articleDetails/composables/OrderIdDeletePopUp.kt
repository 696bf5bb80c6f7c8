/*
 * Renders a confirmation card that asks the user whether to delete an order ID, with a title, a
 * description and two text buttons aligned to the right. The composable holds no state: a tap on
 * the confirm text calls onDelete and a tap on cancel calls onDismiss. Whether the card is shown,
 * and hiding it after either choice, is left to the caller.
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
 * Both callbacks default to empty lambdas, so a caller that omits them gets buttons that react to
 * taps but do nothing.
 */
@Composable
fun OrderIdDeletePopUp(
    onDelete: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Padding comes after fillMaxWidth, so the card spans the parent width minus 40dp on each
    // side, 80dp narrower in total.
    Card(modifier = Modifier
        .fillMaxWidth()
        .padding(40.dp),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, top = 24.dp, end = 22.dp, bottom = 16.dp),
        ) {
            Text(
                text = stringResource(R.string.articleDetails_delete_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 28.sp,
                modifier = Modifier,
            )
            // The 30dp end padding keeps the description narrower than the title, and the 20dp
            // bottom padding sets the gap above the button row.
            Text(
                text = stringResource(R.string.articleDetails_delete_description),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp,
                modifier = Modifier
                    .padding(top = 16.dp, end = 30.dp, bottom = 20.dp)
            )
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
            ) {
                // This weighted spacer takes all the free width in the row, pushing both buttons
                // to the end edge.
                Spacer(modifier = Modifier.weight(1f))
                // clickable is applied before padding, so the 8dp padding lies inside the tap area
                // and enlarges the touch target around the text.
                Text(
                    text = stringResource(R.string.articleDetails_delete_confirm),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    lineHeight = 20.sp,
                    modifier = Modifier.clickable { onDelete() }
                        .padding(8.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Cancel only calls onDismiss and deletes nothing; like the confirm button, it
                // does not close the card itself.
                Text(
                    text = stringResource(R.string.general_cancel),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweText,
                    lineHeight = 20.sp,
                    modifier = Modifier.clickable { onDismiss() }
                        .padding(8.dp)
                )
            }
        }
    }
}
