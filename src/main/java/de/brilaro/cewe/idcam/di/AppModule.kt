/*
 * Declares the app's hand-written dependency container as a set of read-only properties: the
 * Android context, a version helper, an HTTP client with a matching Authorization header value,
 * two repositories and one view model per screen. Consumers read a property to get the object.
 * Whether it is created once or on each read is left to the implementing class.
 */
package de.brilaro.cewe.idcam.di

import android.content.Context

import de.brilaro.cewe.idcam.domain.repository.OrderRepository
import de.brilaro.cewe.idcam.domain.repository.XTCI
import de.brilaro.cewe.idcam.ui.SharedPhotoViewModel
import de.brilaro.cewe.idcam.ui.app.SessionViewModel
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountrySelectViewModel
import de.brilaro.cewe.idcam.ui.presentation.s04_home.HomeViewModel
import de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent.ConsentViewModel
import de.brilaro.cewe.idcam.ui.presentation.s05_info.InfoViewModel
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.RecordingInfoViewModel
import de.brilaro.cewe.idcam.ui.presentation.s08_camera.CameraViewModel
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.PhotoSelectionViewModel
import de.brilaro.cewe.idcam.ui.presentation.s10_validation.ValidationViewModel
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.ProductOptionSelectViewModel
import de.brilaro.cewe.idcam.ui.presentation.s12_locfinder.LocationFinderViewModel
import de.brilaro.cewe.idcam.ui.presentation.s13_login.LoginViewModel
import de.brilaro.cewe.idcam.ui.presentation.s14_registration.RegistrationViewModel
import de.brilaro.cewe.idcam.ui.presentation.s16_cart.CartViewModel
import de.brilaro.cewe.idcam.ui.presentation.s17_checkout.CheckoutViewModel
import de.brilaro.cewe.idcam.ui.presentation.s18_orderSummary.OrderSummaryViewModel

import io.ktor.client.HttpClient

interface AppModule {
    val applicationContext: Context
    val appVersionHelper: AppVersionHelper

    /**
     * A complete Authorization header value rather than bare credentials, so a caller can set it
     * on a request as is.
     */
    val authHeader: String
    val ktorClient: HttpClient
    val orderRepo: OrderRepository
    val xtciRepo: XTCI
    /**
     * View models are plain properties here rather than being obtained per screen. With an
     * implementation that caches them, every screen reading the same property works on the same
     * instance and its state.
     */
    val sharedPhotoViewModel:SharedPhotoViewModel
    val homeViewModel: HomeViewModel
    val consentViewModel: ConsentViewModel
    val photoSelectionViewModel: PhotoSelectionViewModel
    val registrationViewModel: RegistrationViewModel
    val optionSelectViewModel: ProductOptionSelectViewModel
    val sessionViewModel: SessionViewModel
    val loginViewModel: LoginViewModel
    val locationFinderViewModel: LocationFinderViewModel
    val infoViewModel: InfoViewModel
    val validationViewModel: ValidationViewModel
    val countrySelectViewModel: CountrySelectViewModel
    val cameraViewModel: CameraViewModel
    val recordingInfoViewModel: RecordingInfoViewModel
    val cartViewModel: CartViewModel
    val checkoutViewModel: CheckoutViewModel
    val orderSummaryViewModel: OrderSummaryViewModel
}
