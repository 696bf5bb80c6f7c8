package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

// Card with a title, a text and a submit action that dismisses the pop-up.
@Composable
fun ErrorPopUp(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit = {},
    title: String = "",
    text: String = "",
    submitText: String = stringResource(R.string.general_ok)
) {
    // padding is applied before shadow, so the 40dp acts as an outer margin and the shadow and
    // rounded corners sit on the inset card, not on the full-width slot.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(40.dp)
            .shadow(12.dp, RoundedCornerShape(8.dp))
    ) {
        // background precedes padding, so the colour also fills the 22dp and 24dp/16dp inner
        // margins.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 22.dp, end = 22.dp, top = 24.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                modifier = Modifier,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 20.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 28.sp
            )
            // The 60dp bottom padding keeps the body text apart from the action row.
            Text(
                text = text,
                modifier = Modifier.padding(top = 16.dp, end = 16.dp, bottom = 60.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweText,
                lineHeight = 24.sp
            )
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer takes the free width of the row, which pushes the submit
                // text to the end edge.
                Spacer(modifier = Modifier.weight(1f))

                // clickable comes before padding, so the 8dp padding is part of the touch target
                // and the whole padded area dismisses the pop-up.
                Text(
                    text = submitText,
                    modifier = Modifier
                        .clickable { onDismiss() }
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
