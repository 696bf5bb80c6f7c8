/*
 * Shows the photo validation step and decides where the user goes after picking a validated photo.
 * ValidationDestination reads product details, the session state and the currency from
 * IdCamApp.appModule, builds the selection callback and hands everything to ValidationScreen.
 * ValidationScreen draws one list item chosen by the current ValidationState, and in the Done
 * state it copies the result into the shared photo view model. Selecting a photo stores it in the
 * cart, then goes either straight to Cart when exactly one transfer channel matches an option, or
 * to ProductOptionSelect.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.SharedPhotoViewModel
import de.brilaro.cewe.idcam.ui.app.XtciSessionState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.presentation.testProductDetails
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails

private lateinit var viewModel: ValidationViewModel

/**
 * Preview-style entry point that creates its own nav controller and view models through
 * viewModel(), with a no-op onSelect and testProductDetails.
 */
@Composable
fun TestPhotoSelectionView() {
    val navController = rememberNavController()
    val viewModel: ValidationViewModel = viewModel()
    val sharedPhotoViewModel: SharedPhotoViewModel = viewModel()
    ValidationScreen(navController, viewModel, sharedPhotoViewModel, {}, testProductDetails)
}

@Suppress("DEPRECATION")
@Composable
fun ValidationDestination(navController: NavController) {
    // Read once at composition: if it is null, nothing is drawn. The observed details below are
    // what onSelect checks when a photo is tapped.
    val productDetails = IdCamApp.appModule.recordingInfoViewModel.productDetails.value
    val viewModel = IdCamApp.appModule.validationViewModel
    val details by IdCamApp.appModule.recordingInfoViewModel.productDetails.observeAsState()
    val sessionState by IdCamApp.appModule.sessionViewModel.xtciSessionState.observeAsState()
    val currency by IdCamApp.appModule.recordingInfoViewModel.currency.collectAsState()

    productDetails?.let { pd ->
        val sharedPhotoViewModel = IdCamApp.appModule.sharedPhotoViewModel
        // A tap does nothing unless details are loaded, the session state is
        // XtciSessionState.Success and the photo carries a validation result.
        val onSelect = { photo: UiPhotoElement ->
            if (details != null && sessionState is XtciSessionState.Success && photo.validationDetailsResult != null) {
                IdCamApp.appModule.cartViewModel.setPhotoDetails(
                    PhotoDetails(
                        photo.content,
                        photo.validationDetailsResult
                    )
                )
                // Copied into a local val so the null check can smart-cast the delegated details
                // property.
                val selected = details
                if (selected != null) {
                    val channels = selected.transferChannels
                    // With exactly one transfer channel the option selection is skipped
                    if (channels != null && channels.size == 1) {
                        // If no option has the channel's id, for example channel A against options
                        // B and C, firstOrNull yields null and neither tracking nor navigation
                        // happens.
                        channels.first()
                            .let { tc ->
                                IdCamApp.appModule.optionSelectViewModel.option.value.firstOrNull { option ->
                                    option.transferChannelId == tc.channelId
                                }
                            }
                            ?.let { option ->
                                IdCamApp.trackingService.updateTrackingData(
                                    shippingMethod = option.transferChannelId,
                                    currencyCode = currency?.id,
                                    productPrice = option.article.price.unformattedPrice,
                                    priceTotal = option.article.price.unformattedPrice
                                )
                                // The product goes into the cart before navigating, so the cart
                                // step can read it. Tracking above sends the same unformatted
                                // article price as both product price and total.
                                IdCamApp.appModule.cartViewModel.setProduct(option)
                                navController.navigate(Destination.Cart)
                            }
                    } else {
                        // A null channel list, an empty one or one with two or more entries leads
                        // to the manual option selection.
                        navController.navigate(Destination.ProductOptionSelect)
                    }
                } else {
                    navController.navigate(Destination.ProductOptionSelect)
                }
            }
        }
        ValidationScreen(
            navController,
            viewModel,
            sharedPhotoViewModel,
            onSelect,
            pd
        )
    }

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ValidationScreen(
    navController: NavController,
    viewModel: ValidationViewModel,
    sharedPhotoViewModel: SharedPhotoViewModel,
    onSelect: (UiPhotoElement) -> Unit,
    productDetails: ProductDetails
) {
    // Until the LiveData emits, state is null and the list stays empty through the null branch.
    val state by viewModel.state.observeAsState()
    val photos by sharedPhotoViewModel.photos.collectAsState()
    // Kept as a State object and read through value only when the Done layout is built.
    val isProduction = IdCamApp.appModule.sessionViewModel.isProduction.collectAsState()
    val context = LocalContext.current

    CustomTopAppBar(
        navController, true,
        {
            // The back action calls reset on the validation view model before leaving the screen.
            viewModel.reset()
            navController.navigateUp()
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues),
            content = {
                when (val st = state) {
                    is ValidationState.Error -> {
                        item {
                            // The status is turned into a string and passes null on when it is
                            // absent.
                            ErrorLayout(
                                (state as ValidationState.Error).status?.toString(),
                                (state as ValidationState.Error).errorMsg,
                                (state as ValidationState.Error).msg
                            )
                        }
                    }

                    is ValidationState.Loading -> {
                        item {
                            ValidationScreenLoading(viewModel, state, productDetails)
                        }
                    }

                    is ValidationState.Init -> {
                        item {
                            ValidationScreenInit(productDetails)
                        }
                    }


                    is ValidationState.Done -> {
                        // This runs while the lazy list content is built, so it repeats on every
                        // recomposition that happens in the Done state.
                        sharedPhotoViewModel.updateList(st.element)

                        item {
                            ValidationScreenDone(
                                productDetails,
                                onSelect,
                                state,
                                viewModel,
                                navController,
                                sharedPhotoViewModel,
                                photos,
                                isProduction.value

                            )
                        }
                    }

                    // Nothing is rendered before a state exists.
                    null -> {}
                }
            })
    }
}
