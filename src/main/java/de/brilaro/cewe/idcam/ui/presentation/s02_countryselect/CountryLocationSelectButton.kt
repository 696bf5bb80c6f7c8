/*
 * Draws one selectable country row: an outlined, full-width button showing the country's flag
 * image, its localized name and, when selected, a green check icon. A tap reports through two
 * callbacks, first onDismiss and then onClick with the row's country, so the caller handles both
 * closing and the new selection. The row keeps no state of its own. isSelected comes from the
 * caller, which must update it for the check to move.
 */
package de.brilaro.cewe.idcam.ui.presentation.s02_countryselect

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun CountryLocationSelectButton(
    country: CountryLocation,
    onDismiss: () -> Unit,
    onClick: (CountryLocation) -> Unit,
    isSelected: Boolean
) {
    // onDismiss runs before onClick, so the caller sees the closing request before the chosen
    // country. Both fire on every tap, even on the row that is already selected.
    OutlinedButton(
        onClick = {
            onDismiss()
            onClick.invoke(country)
        },
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = Color.Transparent
        ),
        border = BorderStroke(
            1.dp,
            MaterialTheme.colorScheme.tertiary
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        // The button's content padding is zeroed, so this Row's 8 dp horizontal padding is the
        // only inset around the flag and the check icon.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 8.dp)
        ) {
            Image(
                painter = painterResource(country.countryImgRes),
                contentDescription = null,
                modifier = Modifier
                    .width(32.dp)
                    .clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.FillWidth
            )
            // weight(1f) gives the name all the width left after the 32 dp flag and the 16 dp
            // check, which keeps the check at the right edge.
            Text(
                text = stringResource(country.countryNameResId),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                lineHeight = 23.sp,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterVertically)
                    .weight(1f)
            )
            if(isSelected){
                Image(
                    painter = painterResource(R.drawable.icon_check_green),
                    contentDescription = stringResource(R.string.countrySelection_selection_label),
                    modifier = Modifier.size(16.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillHeight
                )
            }
        }
    }
}

@ThemePreviews
@Composable
fun CountryLocationSelectButtonPreview() {
    CountryLocationSelectButton(
        country = CountryLocation.AUSTRIA,
        onDismiss = {},
        onClick = {},
        isSelected = true
    )
}
