/*
 * Renders the checkout consent block and a standalone buy button, both reading app-wide services
 * from IdCamApp. ConsentComposable keeps remembered state for an optional warranty box, a
 * brand-dependent guide/press-kit or newsletter box, and a required terms box. Toggling either
 * optional box unchecks the terms box, and the buy button is enabled only while the terms box is
 * checked, so the terms must be confirmed again after each such change. Checking the terms box can
 * report the purchase, and tapping buy reports a changed newsletter choice, tracks the tap, then
 * calls onBuyNow. ProductBuyButton either adds the chosen product to the shopping cart or sets a
 * flag for the web logic.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R

// Top-level composables of the checkout screen: the consent checkboxes with the buy action
// and the buy button.

@Composable
fun ConsentComposable(
    context: Context,
    modifier: Modifier = Modifier,
    onNewsletterChanged: (Boolean) -> Unit,
    onBuyNow: () -> Unit
) {
    // A null chosen stamp product counts as non-warranty, so the warranty row is then hidden.
    val isWarranty = IdCamApp.productService.chosenStampProduct()?.isWarranty ?: false
    // This is re-read on every recomposition, while the remembered state below is seeded from it
    // only on first composition; the buy handler compares against this fresh value.
    val newsletterRegistered = IdCamApp.settingsService.getRegisteredNewsletter()
    val newsLetterChecked = remember { mutableStateOf(newsletterRegistered) }
    val guidePressKitChecked = remember { mutableStateOf(IdCamApp.settingsService.getRegisteredGuidePressKit()) }
    // The warranty box starts unchecked each time the composable enters composition, whatever was
    // chosen earlier.
    val warrantyChecked = remember { mutableStateOf(false) }
    // Terms start unchecked, so the buy button is disabled until the user checks them.
    val termsAndConditionsChecked = remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        if (isWarranty) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This box binds its own warrantyChecked state, independent of the guide/press-kit
                // box for the EgoCams variants.
                Checkbox(
                    checked = warrantyChecked.value,
                    onCheckedChange = { warrantyChecked.value = it; termsAndConditionsChecked.value = false }
                )
                CeweText(
                    text = stringResource(R.string.cart_stamp_warranty_description),
                    fontSize = 12,
                    modifier = Modifier.padding(end = 10.dp)
                )
            }
        }

        // Only EgoCams and EgoCamsTest get the guide/press-kit box and only IdCams gets the
        // newsletter box; any other variant shows neither.
        when (com.idkit.idkitlib.BranchManager.brandVariant()) {
            BrandVariant.EgoCams, BrandVariant.EgoCamsTest -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = guidePressKitChecked.value,
                        onCheckedChange = { guidePressKitChecked.value = it; termsAndConditionsChecked.value = false }
                    )
                    CeweText(
                        text = stringResource(R.string.termsAndConditions_register_guidePressKit),
                        fontSize = 12,
                        modifier = Modifier.padding(end = 10.dp)
                    )
                }
            }
            BrandVariant.IdCams -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(
                        checked = newsLetterChecked.value,
                        onCheckedChange = { newsLetterChecked.value = it; termsAndConditionsChecked.value = false }
                    )
                    CeweText(
                        text = stringResource(R.string.termsAndConditions_register_newsLetter),
                        fontSize = 12,
                        modifier = Modifier.padding(end = 10.dp)
                    )
                }
            }
            else -> {}
        }

        // Each link URL comes from settings and falls back to a bundled string resource when the
        // setting is null, and "?printAsPdf=true" is appended in both cases.
        val annotatedString = buildAnnotatedString {
            append(stringResource(R.string.termsAndConditions_accept))
            append(" ")
            createLink(R.string.termsAndConditions_termsOfUse,
                (IdCamApp.settingsService.getSetting(SettingsService.TNC_URL) ?: stringResource(R.string.globalUrl_doNotTranslate_termsOfUse)) + "?printAsPdf=true",
                context)
            append(" ")
            append(stringResource(R.string.termsAndConditions_and))
            append(" ")
            createLink(R.string.termsAndConditions_and_dscText_concat_policy,
                (IdCamApp.settingsService.getSetting(SettingsService.DSC_URL) ?: stringResource(R.string.globalUrl_doNotTranslate_dscText)) + "?printAsPdf=true",
                context)
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = termsAndConditionsChecked.value,
                onCheckedChange = {
                    termsAndConditionsChecked.value = it
                    if (it) {
                        // The report runs only when the box becomes checked, not when it is
                        // unchecked, and again on every re-check, e.g. after an optional box reset
                        // it. It is skipped when the brand requests web.
                        runAction(context) {
                            if (!BranchManager.requestWeb) {
                                IdCamApp.printProductService.reportPurchase(IdCamApp.addressManager.billingAddress.value, IdCamApp.addressManager.getShippingOptionMap())
                            }
                        }
                    }
                },
                colors = CheckboxDefaults.colors(uncheckedColor = MaterialTheme.colorScheme.error)
            )
            CeweText(text = annotatedString, fontSize = 12, modifier = Modifier.padding(end = 10.dp))
        }

        // Enabled state follows the terms box directly, so a reset by an optional box disables
        // buying at once.
        CeweButton(
            text = stringResource(R.string.basket_buyNow),
            isEnabled = termsAndConditionsChecked.value,
            onClick = {
                // Report a changed newsletter choice before the purchase starts
                if (newsLetterChecked.value != newsletterRegistered) {
                    // Fires only when the box differs from the stored registration: stored false
                    // and box checked gives onNewsletterChanged(true), and the tracking call then
                    // receives true; with no difference the callback is skipped and tracking
                    // receives false.
                    onNewsletterChanged(newsLetterChecked.value)
                }
                IdCamApp.trackingService.onActionBuyNowTapped(newsLetterChecked.value != newsletterRegistered)
                onBuyNow()
            }
        )
    }
}

@Composable
fun ProductBuyButton(context: Context, modifier: Modifier = Modifier) {
    val shoppingCartService = IdCamApp.shoppingCartService
    val productService = IdCamApp.productService
    // Always enabled; the tap stops the checkout timer before choosing between the cart and web
    // paths.
    CeweButton(
        text = stringResource(R.string.basket_buyNow),
        isEnabled = true,
        modifier = modifier.defaultMinSize(minHeight = 48.dp, minWidth = 140.dp),
        onClick = {
            val buyable = productService.getChosenBuyableProduct()
            IdCamApp.trackingService.stopTimerForId("checkout")
            if (buyable != null && BranchManager.requestPrint) {
                // The cart path needs both a chosen buyable product and requestPrint; if neither
                // branch applies, the tap only stops the timer.
                Log.d("CartScreen", "add product to cart.")
                shoppingCartService.addItem(buyable)
            } else if (BranchManager.requestWeb) {
                // Reached also when no buyable product is chosen, as long as the brand requests
                // web.
                AppState.needsToCallWebLogic = true
            }
        }
    )
}
