/*
 * Shows the list of product options for the user to pick one, with tracking and navigation around
 * the choice. ProductOptionSelectDestination records entry into this step, reads the currency and
 * builds the selection callback, which stores the option in the cart view model, updates tracking
 * data and opens the cart. ProductOptionSelectScreen collects the option list and price-loading
 * state from the shared optionSelectViewModel and draws header texts, one card per option and, on
 * price failure, an error item. Expansion is held in the screen as one transferChannelId, so only
 * cards sharing that id are open at once; ProductOptionComposable keeps no state and only reports
 * taps through its callbacks.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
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
import de.brilaro.cewe.idcam.domain.model.TransferType
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ErrorComposable
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.composables.StoreLocator
import de.brilaro.cewe.idcam.ui.presentation.testUiProductOptionStore
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * Renders the full screen with a fresh navigation controller and a selection callback that does
 * nothing; the option list and prices still come from the live view models in IdCamApp.appModule.
 */
@Composable fun TestView() { ProductOptionSelectScreen(navController = rememberNavController(), {}) }
/**
 * Route entry for this step: it supplies the selection behaviour, while ProductOptionSelectScreen
 * only renders and reports which option was picked.
 */
@Composable
fun ProductOptionSelectDestination(navController: NavController) {
    // Runs once each time this destination enters composition, not on every recomposition
    // (for example when currency emits).
    LaunchedEffect(Unit) {
        IdCamApp.trackingService.onStateProductTypeSelection()
    }
    // Currency can be null; in that case currency?.id passes a null currency code to tracking
    // rather than failing.
    val currency by IdCamApp.appModule.recordingInfoViewModel.currency.collectAsState()
    ProductOptionSelectScreen(
        navController = navController,
        { option ->
            val nCtrlr = navController
            // The chosen option is stored in the shared cartViewModel before navigating, so it is
            // already set when the Cart destination is shown.
            IdCamApp.appModule.cartViewModel.setProduct(option)
            // Both productPrice and priceTotal get the main article's unformatted price; an add-on
            // article's price is not added to the total here.
            IdCamApp.trackingService.updateTrackingData(
                shippingMethod = option.transferChannelId, currencyCode = currency?.id, productPrice = option.article.price.unformattedPrice, priceTotal = option.article.price.unformattedPrice
            )
            nCtrlr.navigate(Destination.Cart)
        },
    )
}

/**
 * Renders the selection list and reports picks through onProductSelected, while expansion,
 * store-locator navigation and the select-button tracking are handled inside the screen.
 */
@Composable
fun ProductOptionSelectScreen(
    navController: NavController,
    onProductSelected: (product: UiProductOption) -> Unit,
) {
    // The option list drives the items below; when it is empty only the header texts and, on price
    // failure, the error item are shown.
    val productStore by IdCamApp.appModule.optionSelectViewModel.option.collectAsStateWithLifecycle()
    // Only the Error case of the price state is acted on in this screen; any other state shows
    // just the options that are present.
    val pricesState by IdCamApp.appModule.optionSelectViewModel.pricesState.collectAsStateWithLifecycle()
    // Holds the transferChannelId of the open card, or null when all are closed; it lives in
    // remember, so it resets when the screen leaves composition.
    var expandedProductId by remember { mutableStateOf<String?>(null) }

    // The content lambda receives the padding left free by the top bar, which the list applies so
    // its first item is not hidden under the bar.
    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = { navController.navigateUp() },
        showInfo = false,
        onShowInfo = {},
        exitOnlyView = false,
        onExit = {},
        showTips = false
    ) {
        // padding(it) comes after background, so the background colour also fills the area under
        // the bar while the items start below it.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(it)
        ) {
            item {//margin bottom 0
                Text(
                    text = stringResource(R.string.productOptionSelect_title),
                    modifier = Modifier.padding(
                        start = 56.dp,
                        top = 0.dp,
                        end = 56.dp,
                        bottom = 0.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp
                )
            }
            item {//margin top 0
                Text(
                    text = stringResource(R.string.productOptionSelect_description),
                    modifier = Modifier.padding(
                        start = 56.dp,
                        top = 0.dp,
                        end = 56.dp,
                        bottom = 0.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp
                )
            }
            item {//margin top 16
                Text(
                    text = stringResource(R.string.label_productOptionSelect_subTitle2),
                    modifier = Modifier.padding(
                        start = 56.dp,
                        top = 16.dp,
                        end = 56.dp,
                        bottom = 0.dp
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 20.sp
                )
            }
            // Items have no key, but expansion is matched by transferChannelId and not by
            // position, so reordering the list keeps the right card open.
            items(productStore) { item ->
                val isExpanded = item.transferChannelId == expandedProductId
                // Tapping the card body calls onProductSelected directly, without the product-type
                // tracking that onSubmit sends; inner clickables such as the expand button and
                // store locator take their own taps first. onExpand toggles by id: with card A
                // open, tapping B sets B and closes A, and tapping B again sets null. The store
                // locator passes the main article id plus the add-on id only when an add-on
                // exists, so the list holds one or two ids.
                ProductOptionComposable(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp)
                        .clickable { onProductSelected(item) },
                    product = item,
                    isExpanded = isExpanded,
                    onExpand = {
                        expandedProductId = if (item.transferChannelId == expandedProductId) null else item.transferChannelId
                    },
                    onStoreLocatorClick = {
                        val articles = mutableStateListOf(item.article.opsArticleId).apply { item.addOnArticle?.opsArticleId?.let(::add) }
                        IdCamApp.trackingService.onStateStoreFinder(item.transferChannelId)
                        navController.navigate(Destination.LocationFinder(ids = articles))
                    },
                    onSubmit = {
                        val trackingValue = TransferType.fromCode(item.transferChannelId)?.description ?: item.transferChannelId
                        IdCamApp.trackingService.onActionProductTypeSelected(trackingValue)
                        onProductSelected(item)
                    }
                )
            }
            // Articles whose prices could not be loaded have no option; the error shows below.
            if (pricesState is PricesState.Error) {
                item {
                    ErrorComposable(
                        Modifier.fillMaxWidth(),
                        stringResource(R.string.general_error),
                        stringResource(R.string.general_error_server_description),
                        null
                    ) {}
                }
            }
        }
    }
}

/**
 * Preview of a single collapsed card built from static test data, so it needs no view model.
 */
@Composable
@Preview
fun TestProductOptionSelect() {
    ProductOptionComposable(
        product = testUiProductOptionStore,
        isExpanded = false,
        onExpand = {},
        onStoreLocatorClick = {},
        onSubmit = {},
    )
}

/**
 * One option card; it keeps no state, so the caller decides isExpanded and reacts to the three
 * callbacks.
 */
@Composable
fun ProductOptionComposable(
    modifier: Modifier = Modifier,
    product: UiProductOption,
    isExpanded: Boolean,
    onExpand: () -> Unit,
    onStoreLocatorClick: () -> Unit,
    onSubmit: () -> Unit,
) {
    val context = LocalContext.current
    Card(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .shadow(12.dp, RoundedCornerShape(12.dp))
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 12.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = product.resImg),
                    contentDescription = null,
                    modifier = Modifier
                        .size(60.dp)
                        .align(Alignment.CenterVertically),
                )
                Spacer(modifier = Modifier.width(12.dp))
                // weight(1f) gives the title column all remaining width, which pushes the expand
                // button to the end of the row whatever the title length.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = product.resTitle.asString(),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 20.sp
                    )
                    // The option's formatted price is inserted into the subtitle string resource
                    // as its format argument.
                    Text(
                        text = stringResource(
                            R.string.productOptionSelect_inAppAndStore_subTitle,
                            product.article.price.formattedPrice
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ceweHead,
                        lineHeight = 16.sp
                    )
                }
                // Transparent colours, zero content padding and a 1dp minimum size override the
                // Material button defaults, so the button shrinks to its two 20dp icons, about 40
                // by 20dp, instead of a standard-sized filled button.
                Button(
                    onClick = onExpand,
                    modifier = Modifier
                        .background(Color.Transparent)
                        .defaultMinSize(1.dp, 1.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ico_info),
                        contentDescription = "Arrow",
                        modifier = Modifier
                            .size(20.dp),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                    )

                    // The arrow reflects the state passed in by the caller: up while expanded,
                    // down while collapsed.
                    Image(
                        painter = painterResource(id = if (isExpanded) R.drawable.up else R.drawable.down),
                        contentDescription = "Arrow",
                        modifier = Modifier
                            .size(20.dp),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                    )
                }
            }
            // Expanded content shows the description, an italic hint and a select button; only
            // this path reaches onSubmit and its tracking.
            if (isExpanded)
                Column(Modifier.padding(horizontal = 10.dp)) {
                    Text(
                        text = product.resDescription.asString(),
                        modifier = Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Thin,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )
                    Text(
                        text = product.resDescriptionHint.asString(),
                        modifier = Modifier.padding(12.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Thin,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )
                    // onSubmit is wrapped in a new lambda here rather than passed directly, so the
                    // caller's tracking and selection run on each tap.
                    RedFullButton(
                        Modifier.padding(12.dp),
                        stringResource(R.string.productOptionSelect_inAppAndStore_select),
                        onClick = { onSubmit() }
                    )
                }
            // A second expanded-only block adds a divider and the store locator, so a collapsed
            // card shows neither.
            if (isExpanded) {
                HorizontalDivider(
                    modifier = Modifier.padding(top = 16.dp, bottom = 16.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )
                // clickable is applied before the paddings, so the touch area also covers the 22dp
                // sides and 8dp bottom around the locator.
                StoreLocator(
                    modifier = Modifier
                        .clickable {
                            onStoreLocatorClick()
                        }
                        .padding(horizontal = 22.dp)
                        .padding(bottom = 8.dp)
                )
            }
        }
    }
}
