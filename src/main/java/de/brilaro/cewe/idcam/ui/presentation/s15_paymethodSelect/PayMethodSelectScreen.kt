/*
 * Lets a logged-in user pick a payment method and passes it on to checkout. The destination reads
 * login state, cart product and photo details, records a tracking event, and renders the screen
 * only when all three are present. The screen keeps the chosen row index and feeds it to the list,
 * whose rows report taps back up. The confirm button either calls the destination's callback and
 * goes to Checkout, or goes to CountryError when the billing country differs from the selected
 * country location.
 */
package de.brilaro.cewe.idcam.ui.presentation.s15_paymethodSelect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.AddressType
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.CheckOutInformation
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Preview(showBackground = true)
@Composable
fun TestPayMethodScreen(){
    // With countryError fixed to false and a no-op callback, the preview's confirm button only
    // navigates to Checkout.
    PayMethodSelectScreen(rememberNavController(), {},false)
}

@Composable
fun PayMethodSelectDestination(navController: NavController) {
    // Values from observeAsState stay null until the LiveData emits, so nothing is drawn until the
    // check below passes.
    val loginState by IdCamApp.appModule.sessionViewModel.loginState.observeAsState()
    val product = IdCamApp.appModule.cartViewModel.product.observeAsState()
    val photoDetails = IdCamApp.appModule.cartViewModel.photoDetails.observeAsState()

    // The Unit key runs the tracking call once each time this destination enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        IdCamApp.trackingService.onStatePaymentMethodSelection()
    }

    // The selected country location; its countryCode is compared with the billing country to
    // decide countryError.
    val info = IdCamApp.appModule.countrySelectViewModel.countryLocation.collectAsStateWithLifecycle()

    if (loginState is LoginState.LoggedIn && product.value != null && photoDetails.value != null) {
        // The billing address is the first user address whose type matches BILLING; without one,
        // billing is null and the country falls back to an empty string.
        val billing = (loginState as LoginState.LoggedIn).user.address.find { it.type == AddressType.BILLING.type }
        val country = billing?.isoCountry?: ""
        // The comparison ignores case, so a billing country of "de" matches a countryCode of "DE";
        // a mismatch sends the user to CountryError instead of calling this callback.
        PayMethodSelectScreen(navController, onSelect = { info->
            IdCamApp.trackingService.updateTrackingData(paymentType = info.title)

            billing?.let {
                // The non-null assertions rely on the null checks in the enclosing if, which ran
                // in this same composition.
                val information = CheckOutInformation(product.value!!, info, photoDetails.value!!, loginState as LoginState.LoggedIn, it)
                // The checkout view model is switched to its overview state first and then given
                // the information.
                IdCamApp.appModule.checkoutViewModel.setCheckOutStateToOverView(information)
                IdCamApp.appModule.checkoutViewModel.setCheckoutInformation(information)
            }
        }, // billing country has to match the selected country location
            countryError = !country.equals(info.value.countryCode, true)
        )
    }
}

@Composable
fun PayMethodSelectScreen(navController: NavController, onSelect: (PayMethod) -> Unit = {}, countryError: Boolean) {
    // Row indices in the list map directly to positions in this list, which is also how the chosen
    // method is looked up on confirm.
    val payMethods by IdCamApp.appModule.recordingInfoViewModel.paymethods.collectAsState()

    // -1 means no method is chosen; remember keeps the choice across recompositions, but it resets
    // when the screen leaves and re-enters composition.
    var selectedIndex by remember { mutableStateOf(-1) }

    // Back goes to Cart and pops every entry above it while keeping Cart itself; launchSingleTop
    // stops a second Cart copy from being stacked.
    CustomTopAppBar(navController, showNavBack = true, {
        navController.navigate(Destination.Cart) {
            popUpTo(Destination.Cart) { inclusive = false }
            launchSingleTop = true
        }
    }) { allPaddings ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(allPaddings),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                Text(
                    text = stringResource(R.string.payMethod_title), modifier = Modifier
                        .padding(top = 26.dp)
                        .padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Medium, fontFamily = ceweHead, lineHeight = 30.sp
                )
                PayMethodListComposable(
                    modifier = Modifier.padding(top = 20.dp), items = payMethods, selectedIndex = selectedIndex, onItemSelected = { selectedIndex = it })
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 40.dp)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The button stays disabled while selectedIndex is -1, so a valid choice is
                    // needed before the list is indexed.
                    RedFullButton(
                        text = stringResource(R.string.payMethod_select),
                        enabled = selectedIndex != -1,
                        onClick = {
                            if (!countryError) {
                                // The callback runs before navigation, so tracking and checkout
                                // information are already set when Checkout opens.
                                onSelect(payMethods[selectedIndex])
                                navController.navigate(Destination.Checkout)
                            } else {
                                // On a country mismatch the callback is skipped, so no payment
                                // type is tracked and no checkout information is stored.
                                navController.navigate(Destination.CountryError)
                            }
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun PayMethodListComposable(
    modifier: Modifier = Modifier, items: List<PayMethod>, selectedIndex: Int, onItemSelected: (Int) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // Each row is selected when its index equals selectedIndex; a tap reports the index
        // upward, the screen updates its state, and the rows recompose.
        itemsIndexed(items) { index, item ->
            ListItemView(
                item = item, isSelected = index == selectedIndex, onClick = { onItemSelected(index) })
        }
    }
}

@Composable
fun ListItemView(
    modifier: Modifier = Modifier,
    item: PayMethod,
    isSelected: Boolean,
    onClick: () -> Unit
) {

    // The whole fixed-height 36dp row is the tap target, not only the text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .height(36.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo is decorative with no content description; FillWidth scales it to the 40dp
        // width.
        Image(
            painter = painterResource(id = item.resImg),
            contentDescription = null,
            modifier = Modifier
                .width(40.dp)
                .align(Alignment.CenterVertically),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = item.title,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp, fontStyle = FontStyle.Normal, fontWeight = FontWeight.Normal, fontFamily = ceweText,
            lineHeight = 16.sp
        )
        // The weighted spacer takes the leftover width, pushing the check icon to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        if (isSelected) {
            Image(
                painter = painterResource(id = R.drawable.icon_check_green),
                contentDescription = "Selected",
                modifier = Modifier
                    .size(20.dp),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillHeight,
            )
        }
    }
    // A divider follows every row, the last one included, adding 12dp of space above and below.
    androidx.compose.material3.HorizontalDivider(
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outline,
        modifier = Modifier.padding(top = 12.dp, bottom = 12.dp)
    )
}
