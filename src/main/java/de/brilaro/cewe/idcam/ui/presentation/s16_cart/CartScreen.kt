/*
 * Renders the cart step of the ordering flow. CartDestination reads the selected product option
 * and photo from the cart view model, and CartScreen lays out titles, one line item drawn by
 * CartItemComposable, either a price row or a store notice, and a submit button. The button's path
 * depends on isOnlyStore, which is derived from the product's transfer channel. Non-store orders
 * go to login or payment selection, while store orders are created at once through the checkout
 * view model and then lead to the order summary. View models are reached through the shared
 * appModule, and the previews feed test data to the screen and to the item composable.
 */
package de.brilaro.cewe.idcam.ui.presentation.s16_cart

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import de.brilaro.cewe.idcam.IdCamApp.Companion.appModule
import de.brilaro.cewe.idcam.IdCamApp.Companion.trackingService
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.Order
import de.brilaro.cewe.idcam.domain.model.TransferType
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.LoadingIndicator
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.presentation.testPhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.testUiProductOptionStore
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

/**
 * Preview of the full cart screen with the store test product, computing isOnlyStore with the same
 * rule as CartDestination.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun TestCart() {
    CartScreen(
        navController = rememberNavController(),
        product = testUiProductOptionStore,
        photoDetails = testPhotoDetails,
        isOnlyStore = testUiProductOptionStore.transferChannelId == TransferType.STORE.type
    )
}

/**
 * Entry composable for the cart route: it observes the cart view model's product and photo
 * LiveData and draws the screen only once both hold a value, so nothing is shown while either is
 * null. It derives isOnlyStore by comparing the product's transferChannelId with the STORE
 * transfer type's value.
 */
@Composable
fun CartDestination(
    navController: NavController,
) {
    val product by appModule.cartViewModel.product.observeAsState()
    val photoDetails by appModule.cartViewModel.photoDetails.observeAsState()
    // The !! below are needed because delegated state properties cannot be smart-cast, and this
    // null check is what makes them non-null in this branch.
    if (product != null && photoDetails != null) {
        // LaunchedEffect runs this once when the branch enters composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            trackingService.onStateCartOverview()
        }
        CartScreen(
            navController = navController,
            product = product!!,
            photoDetails = photoDetails!!,
            isOnlyStore = product!!.transferChannelId == TransferType.STORE.type
        )
    }
}

/**
 * Lays out the cart page inside the shared top app bar and adds a loading indicator while the
 * checkout view model reports a long-running operation. All order data comes from product and
 * photoDetails, and the submit button decides at click time where the flow continues.
 */
@Composable
fun CartScreen(
    navController: NavController,
    product: UiProductOption,
    photoDetails: PhotoDetails,
    isOnlyStore: Boolean
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // flag is tracked while the screen is visible.
    val isLoading by appModule.checkoutViewModel.isLongRunningOperationRunning.collectAsStateWithLifecycle()

    // Back navigates up, and the info and tips actions are hidden and given empty handlers.
    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = {
            navController.navigateUp()
        },
        showInfo = false,
        onShowInfo = { },
        showTips = false,
        onShowTips = { },
        exitOnlyView = false
    ) {

        // SpaceBetween splits the page into a top group (texts, item, price) and the bottom button
        // area, which pushes the button down when the content is short. padding(it) applies the
        // padding the app bar hands to its content, so nothing sits under the bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(it),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.cart_print_title),
                    modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp
                )
                Text(
                    text = stringResource(R.string.cart_print_subTitle),
                    modifier = Modifier.padding(top = 8.dp, start = 16.dp, end = 20.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp
                )

                // Together with the divider's 12dp top padding, this leaves 36dp between the
                // subtitle and the first divider line.
                Spacer(modifier = Modifier.height(24.dp))

                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )

                // The single line item sits between two identical dividers.
                CartItemComposable(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
                    product = product,
                    photoDetails = photoDetails
                )

                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outline
                )

                // Store-only orders show this description text in place of the price row.
                if (isOnlyStore) {
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 12.dp),
                        text = stringResource(R.string.cart_print_description),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    )
                }

                // The price is only looked up for non-store orders; for store orders it stays
                // null, so the row below is skipped.
                val price = if (!isOnlyStore) product.article?.price else null

                // The row appears only for a non-store order whose article has a price, and it is
                // right-aligned under the item.
                if (!isOnlyStore && price != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(
                                R.string.cart_digital_productPrice,
                                price.formattedPrice
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Bold,
                            fontFamily = ceweHead,
                            lineHeight = 18.sp
                        )
                    }
                }
            }

            // Bottom area holding the optional hint and the submit button, with 40dp kept free
            // below them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 40.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The hint is drawn only when the product option has one, turned into text
                    // with asString.
                    product.resDescriptionHint?.also { hint ->
                        Text(
                            modifier = Modifier.padding(bottom = 12.dp),
                            text = hint.asString(),
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontStyle = FontStyle.Italic,
                            fontWeight = FontWeight.Normal,
                            fontFamily = ceweText,
                            lineHeight = 18.sp
                        )
                    }

                    RedFullButton(
                        onClick = {
                            if (!isOnlyStore) {
                                // The login state is read once at click time, not observed; any
                                // state other than LoggedIn sends the user to login first.
                                if (appModule.sessionViewModel.loginState.value !is LoginState.LoggedIn) {
                                    navController.navigate(Destination.Login)
                                } else {
                                    navController.navigate(Destination.PaymethodSelect)
                                }
                            } else {
                                // For store orders, tracking receives the unformatted article
                                // price as the payment amount before the order request starts.
                                trackingService.updateTrackingData(
                                    paymentAmount = product.article.price.unformattedPrice
                                )
                                // startLoading runs before the order request; the overlay at the
                                // end of this function follows the view model's
                                // isLongRunningOperationRunning flag.
                                appModule.checkoutViewModel.startLoading()
                                // The Order is built from the product id, the transfer channel,
                                // the validated image id and the validation success flag, which is
                                // passed as isBiometric. onOrderCreated hands the brief order and
                                // the photo to the order summary view model, whose own callback
                                // adds the full order to the home list. The navigate call sits
                                // outside that inner callback, so it does not wait for addOrder.
                                appModule.checkoutViewModel.createOrderHertz(
                                    order = Order(
                                        productId = product.product.id,
                                        transferChannelId = product.transferChannelId,
                                        imageId = photoDetails.validationResult.imageId,
                                        isBiometric = photoDetails.validationResult.validationResult.validationSuccess
                                    ),
                                    onOrderCreated = { orderBrief ->
                                        appModule.orderSummaryViewModel.getOrderInfo(
                                            orderInfo = orderBrief,
                                            photoDetails = photoDetails,
                                            onOrderCreated = { order ->
                                                appModule.homeViewModel.addOrder(order)
                                            }
                                        )

                                        // Keep the home screen (with its country code) below the order summary
                                        navController.navigate(route = Destination.OrderSummary) {
                                            // getBackStackEntry throws if no Home destination is
                                            // on the back stack, so this path requires Home to be
                                            // below the cart. The countryCode is copied from that
                                            // existing entry to rebuild the Home route object
                                            // passed to popUpTo.
                                            popUpTo(
                                                route = Destination.Home(
                                                    countryCode = navController.getBackStackEntry<Destination.Home>().toRoute<Destination.Home>().countryCode
                                                )
                                            ) {
                                                // With inclusive false, everything above Home is
                                                // popped but Home itself stays.
                                                inclusive = false
                                            }

                                            // launchSingleTop prevents a second OrderSummary from
                                            // being stacked if one is already on top.
                                            launchSingleTop = true
                                        }
                                    }
                                )
                            }
                        },
                        text = stringResource(R.string.cart_digital_submit),
                        enabled = true
                    )
                }

            }
        }
    }

    if (isLoading) {
        LoadingIndicator()
    }
}

/**
 * Preview of a single cart line with the test product and photo data.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun TestCartItem() {
    CartItemComposable(
        modifier = Modifier.padding(horizontal = 16.dp),
        product = testUiProductOptionStore,
        photoDetails = testPhotoDetails
    )
}

/**
 * Draws one cart line: the photo on the left at a fixed height, the product option title and
 * product title at the top, and the formatted total price pinned to the bottom-right of the same
 * area.
 */
@Composable
fun CartItemComposable(modifier: Modifier = Modifier, product: UiProductOption, photoDetails: PhotoDetails) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
    ) {
        // The padding comes before height here, so the 110dp applies to the content and the row is
        // 130dp tall including its 20dp top padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 20.dp)
                .height(110.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // fillMaxHeight with ContentScale.FillHeight scales the bitmap to the row's 110dp
            // height while keeping its aspect ratio; for example, a 600×800 pixel bitmap ends up
            // 110 × 600 / 800 = 82.5dp wide.
            Image(
                bitmap = photoDetails.content.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(),
                contentScale = ContentScale.FillHeight,
            )

            // fillMaxSize takes the width left after the image and the row's full 110dp height,
            // which lets the price reach the bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.align(Alignment.TopStart),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = product.resTitle.asString(),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ceweHead,
                        lineHeight = 18.sp
                    )

                    Text(
                        text = product.product.title,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Normal,
                        fontFamily = ceweText,
                        lineHeight = 18.sp
                    )
                }

                // Aligned to BottomEnd of the box, so the price sits at the bottom-right while the
                // titles stay at the top-left.
                Text(
                    text = stringResource(
                        R.string.cart_digital_priceTotal,
                        product.article.price.formattedPrice
                    ),
                    modifier = Modifier.align(Alignment.BottomEnd),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ceweText,
                    lineHeight = 16.sp
                )
            }
        }
    }
}
