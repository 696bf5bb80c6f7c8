/*
 * Adds one lazy-list item per product, each a card whose click is ignored until acceptedAllState
 * is true.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.navigation.NavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.models.UiProduct

internal fun LazyListScope.productItems(
    products: List<UiProduct>,
    onSelectProduct: (String) -> Unit,
    navController: NavController,
    acceptedAllState: State<Boolean>
) {
    items(products) { product ->
        ProductCardComposable(
            onClick = {
                // Selection only works once everything has been accepted
                if (acceptedAllState.value) {
                    onSelectProduct(product.id)
                    // Runs after the selection callback and before navigating, so the
                    // RecordingInfo screen opens with the shared photo view model already reset.
                    IdCamApp.appModule.sharedPhotoViewModel.reset()
                    navController.navigate(Destination.RecordingInfo)
                }
            },
            product = product
        )
    }
}
