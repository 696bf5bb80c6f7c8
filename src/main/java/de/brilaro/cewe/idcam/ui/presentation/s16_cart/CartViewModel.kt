/*
 * Holds the product option and photo details chosen for the cart, exposing each as read-only
 * LiveData backed by a private mutable field.
 */
package de.brilaro.cewe.idcam.ui.presentation.s16_cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption

class CartViewModel() : ViewModel() {

    private val _product = MutableLiveData<UiProductOption>()
    val product: LiveData<UiProductOption>
        get() = _product

    /**
     * Uses setValue, which must run on the main thread; observers then receive the new product.
     */
    fun setProduct(product: UiProductOption) {
        _product.value = product
    }

    private val _photoDetails = MutableLiveData<PhotoDetails>()
    val photoDetails: LiveData<PhotoDetails>
        get() = _photoDetails

    fun setPhotoDetails(product: PhotoDetails) {
        _photoDetails.value = product
    }

}
