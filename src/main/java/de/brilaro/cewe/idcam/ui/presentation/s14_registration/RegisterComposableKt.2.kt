package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Selection is owned by the caller; the label shows only selectedCountry, so it changes only if
 * onCountrySelected updates that value. Only the open/closed state lives here.
 */
@Composable
fun CountryDropdown(
    modifier: Modifier = Modifier,
    selectedCountry: CountryCode,
    onCountrySelected: (CountryCode) -> Unit,
    countries: List<CountryCode>
) {
    // State to handle dropdown expansion
    var expanded by remember { mutableStateOf(false) }
    var context = LocalContext.current
    // Resolved on every recomposition, so the label follows both the new selectedCountry and the
    // current locale.
    val selectedCountryDisplayName = stringResource(selectedCountry.countryNameResId)

    // Main column for the components
    Column(
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Stack the views so that the DropdownMenu is above
        // In depth: The DropdownMenu is stacking
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Row to hold the Text and Image components
            Row(
                modifier = modifier
                    .background(Color.Transparent)
                    .defaultMinSize(1.dp, 1.dp)
                    .clickable { expanded = true },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The caller's modifier is also applied to this text, the icon and every menu
                // item, so anything passed in repeats at each level. With defaultMinSize of only
                // 1dp, the 38sp line height is what gives the row its tappable height.
                Text(
                    text = selectedCountryDisplayName,
                    modifier = modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = androidx.compose.ui.unit.TextUnit(16f, androidx.compose.ui.unit.TextUnitType.Sp),
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight(400),
                    fontFamily = ceweHead,
                    lineHeight = androidx.compose.ui.unit.TextUnit(38f, androidx.compose.ui.unit.TextUnitType.Sp)
                )

                // Tinted with the same onSurface colour as the text. ContentScale.None draws the
                // drawable at its own size.
                Image(
                    painter = painterResource(R.drawable.down),
                    contentDescription = stringResource(R.string.general_go_back),
                    modifier = modifier.padding(horizontal = 3.dp, vertical = 0.dp),
                    contentScale = ContentScale.None,
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
                )
            }

            // Dropdown menu that anchors to the bottom of the row
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier
                    .background(Color.White)
                    .height(220.dp) // Set the height here
            ) {
                // An empty list still opens a 220dp menu with no items, and longer lists scroll
                // within that height. Picking the already selected country still calls
                // onCountrySelected before the menu closes.
                countries.forEach { country ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = stringResource(country.countryNameResId),
                                modifier = modifier
                            )
                        },
                        onClick = {
                            onCountrySelected(country)
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}
