/*
 * Returns the content lambda for one product card in a lazy list. A click does nothing unless the
 * acceptance state reads true at click time. Otherwise it selects the product, resets the shared
 * photo view model and navigates.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.models.UiProduct

// Product card that selects the product and opens the recording info, but only once everything has been accepted
internal fun productItemContent(onSelectProduct: ((String) -> Unit), navController: NavController, acceptedAll: State<Boolean>): @Composable LazyItemScope.(data: UiProduct) -> Unit {
    val content: @Composable LazyItemScope.(data: UiProduct) -> Unit = { data ->
        ProductCardComposable(onClick = { 
            if (acceptedAll.value){
                // The selection and the reset both run before the navigation call.
                onSelectProduct(data.id)
                IdCamApp.appModule.sharedPhotoViewModel.reset()
                navController.navigate(Destination.RecordingInfo)
            }
            Unit
        }, product = data,)
        Unit
    }
    return content
}
