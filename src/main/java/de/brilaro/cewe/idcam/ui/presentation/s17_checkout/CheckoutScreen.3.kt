package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.enums.CountryWhitelist
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText
import de.brilaro.cewe.idcam.utils.annotatedStringResource

// Consent block of the checkout screen: switches with their clickable legal texts
// and the submit button.
@Composable
fun ConsentComposable(
    modifier: Modifier = Modifier,
    onConsentChanged: (Boolean) -> Unit = {},
    onLinkClick: (String) -> Unit = {},
    initialNewsletterChecked: Boolean = false,
    onSubmit: () -> Unit = {},
    countryCode: String = "",
    resHint: String
) {
    // These texts must carry string annotations with the tags checked in the onClick handlers
    // below. A link without a matching tag is shown but does nothing when tapped.
    val annotatedAGB = annotatedStringResource(R.string.android_cart_digital_consent_tos)
    val annotatedPP = annotatedStringResource(R.string.android_cart_digital_consent_privacy)
    val annotatedNewsletter = annotatedStringResource(R.string.android_cart_digital_consent_newsletter)

    // Plain remember without keys, so a later change to initialNewsletterChecked does not reset
    // these switches. The state is also not saved across activity recreation, so after a
    // configuration change all switches start over and submit is disabled again.
    val isAgbChecked = remember { mutableStateOf(false) }
    val isPpChecked = remember { mutableStateOf(false) }
    val isNewsletterChecked = remember { mutableStateOf(initialNewsletterChecked) }



    Column(
        modifier = modifier.background(
            color = MaterialTheme.colorScheme.background
        ).wrapContentHeight(),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(
                minWidth = 1.dp,
                minHeight = 1.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) { // consentRow

            ClickableText(
                text = annotatedAGB,
                modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    if (annotatedAGB.getStringAnnotations("AGB", offset, offset).firstOrNull() != null)
                        onLinkClick("AGB")
                    if (annotatedAGB.getStringAnnotations("AGB_PARA_7", offset, offset).firstOrNull() != null)
                        onLinkClick("AGB_PARA_7")
                }
            )
            // The Row measures the unweighted Box first at 15% of its width. The weighted text
            // then takes all the remaining space, because it is the only weighted child. On a 400
            // dp row that gives the switch box 60 dp and the text 340 dp, 12 dp of which is end
            // padding.
            Box(
                modifier = Modifier.fillMaxWidth(0.15f),
                contentAlignment = Alignment.TopStart
            ) {
                Switch(
                    checked = isAgbChecked.value,
                    onCheckedChange = {
                        isAgbChecked.value = it
                    },
                    modifier = Modifier,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White,
                    )
                )
            }
        } // consentRow

        Row(
            modifier = Modifier.fillMaxWidth().defaultMinSize(
                minWidth = 1.dp,
                minHeight = 1.dp
            ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) { // consentRow

            ClickableText(
                text = annotatedPP,
                modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontStyle = FontStyle.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 18.sp
                ),
                onClick = { offset ->
                    if (annotatedPP.getStringAnnotations("PRIVACY_POLICY", offset, offset).firstOrNull() != null)
                        onLinkClick("PRIVACY_POLICY")
                }
            )
            Box(
                modifier = Modifier.fillMaxWidth(0.15f),
                contentAlignment = Alignment.TopStart
            ) {
                Switch(
                    checked = isPpChecked.value,
                    onCheckedChange = {
                        isPpChecked.value = it
                    },
                    modifier = Modifier,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = MaterialTheme.colorScheme.secondary,
                        checkedBorderColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.LightGray,
                        uncheckedBorderColor = Color.White,
                    )
                )
            }
        } // consentRow



        // Newsletter row - only when the country is not in CountryWhitelist and the newsletter isn't preset
        val countryWhitelist = CountryWhitelist.entries.toList().map { it.code }
        // The newsletter row is skipped for whitelisted country codes and when the newsletter is
        // already preset. Its switch can only change while the row is shown, so a hidden row
        // leaves isNewsletterChecked at initialNewsletterChecked.
        if (countryCode !in countryWhitelist && !initialNewsletterChecked) {

            Row(
                modifier = Modifier.fillMaxWidth().defaultMinSize(
                    minWidth = 1.dp,
                    minHeight = 1.dp
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) { // consentRow

                ClickableText(
                    text = annotatedNewsletter,
                    modifier = Modifier.weight(0.8f).padding(end = 12.dp),
                    style = TextStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontStyle = FontStyle.Normal,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    ),
                    onClick = { offset ->
                        if (annotatedNewsletter.getStringAnnotations("NEWSLETTER", offset, offset).firstOrNull() != null)
                            onLinkClick("NEWSLETTER")
                    }
                )
                Box(
                    modifier = Modifier.fillMaxWidth(0.15f),
                    contentAlignment = Alignment.TopStart
                ) {
                    Switch(
                        checked = isNewsletterChecked.value,
                        onCheckedChange = {
                            isNewsletterChecked.value = it
                        },
                        modifier = Modifier,
                        colors = SwitchDefaults.colors(
                            checkedThumbColor = Color.White,
                            checkedTrackColor = MaterialTheme.colorScheme.secondary,
                            checkedBorderColor = Color.White,
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = Color.LightGray,
                            uncheckedBorderColor = Color.White,
                        )
                    )
                }
            } // consentRow

        }

        // Hint and submit button
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The hint is placed directly above the button with 8 dp between them.
            Column  {
                Text(
                    text = resHint,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweText,
                    lineHeight = 18.sp
                )
                // Consent is reported before onSubmit, so the submit handler already sees it. The
                // value is true whenever the newsletter was preset, and otherwise follows the
                // switch. Rows hidden by the country check keep the initial state.
                RedFullButton(
                    text = stringResource(R.string.cart_digital_submit),
                    onClick = {
                        onConsentChanged(initialNewsletterChecked || isNewsletterChecked.value)
                        onSubmit()
                    },
                    enabled = isAgbChecked.value && isPpChecked.value
                )
            }}
    }

}
