/*
 * Bundles the product option, payment method, photo details, logged-in session and address used at
 * checkout.
 */
package de.brilaro.cewe.idcam.ui.presentation.s17_checkout

import de.brilaro.cewe.idcam.domain.model.Address
import de.brilaro.cewe.idcam.domain.model.PayMethod
import de.brilaro.cewe.idcam.ui.app.LoginState
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.UiProductOption

/**
 * Requires the LoggedIn variant of LoginState, so an instance can only be built once a user has
 * logged in.
 */
data class CheckOutInformation(
    val product: UiProductOption,
    val payMethod: PayMethod,
    val photoDetails: PhotoDetails,
    val login: LoginState.LoggedIn,
    val address: Address
)
