package de.brilaro.cewe.idcam.ui.presentation.s14_registration

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.brilaro.cewe.idcam.domain.enums.CountryCode
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Content of a country entry in the country dropdown: the localized country name.
 */
private fun CountryNameText(country: CountryCode, modifier: Modifier): @Composable () -> Unit = {
    Text(text = stringResource(country.countryNameResId),
        modifier = modifier.padding(horizontal = 3.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Normal,
        fontFamily = ceweHead,
        lineHeight = 38.sp,
    )
}
