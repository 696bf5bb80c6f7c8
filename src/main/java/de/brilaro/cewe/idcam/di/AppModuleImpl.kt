/*
 * Builds and holds the app's object graph by hand: a Ktor client with logging, up-front Basic auth
 * and Jackson JSON, two repositories, and one instance of each screen's view model wired with its
 * use cases. Every property except authHeader is created on first read through lazy and then
 * reused, so each view model is a single shared instance for as long as this object lives. Reading
 * one property can create others it depends on: orderRepo creates ktorClient, and consentViewModel
 * creates homeViewModel and infoViewModel. Use cases are made fresh for each view model, but all
 * of them wrap the same orderRepo or xtciRepo.
 */
package de.brilaro.cewe.idcam.di

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.data.remote.repository.OrderRepositoryImpl
import de.brilaro.cewe.idcam.data.remote.repository.XTCIImpl
import de.brilaro.cewe.idcam.domain.repository.OrderRepository
import de.brilaro.cewe.idcam.domain.repository.XTCI
import de.brilaro.cewe.idcam.domain.usecase.CreateOrderUseCase
import de.brilaro.cewe.idcam.domain.usecase.DeleteOrderByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetBranchOptionsUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetCountryListUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetOnBoardingInfoUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetOrderByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetProductDetailsByProductIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetProductsByCountryCodeUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetThumbnailsByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.PostImageForValidationUseCase
import de.brilaro.cewe.idcam.domain.usecase.PostImageTageUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetLocationListUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetLoginUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetOrderingDetailsUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetPriceInfoUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetTermsAndConditionsUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetUserUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderDeclerationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFamilyCalculationUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostOrderFinishUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserInsertUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.PostUserUpdateUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.SendNewPasswordUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.StartSessionUseCase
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
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BasicAuthCredentials
import io.ktor.client.plugins.auth.providers.basic
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders
import io.ktor.serialization.jackson.jackson

/**
 * Every object built here that needs a context receives this same appContext, and this object
 * keeps it for its whole life.
 */
class AppModuleImpl(private val appContext: Context) : AppModule {

    /**
     * Used only by the HTTP logger; the init block writes under its own tag.
     */
    private val TAG = "AppModuleImpl"

    /**
     * Runs once during construction, before any lazy property is touched. It only writes device
     * details to logcat at debug level and changes no state.
     */
    init {
        val model = Build.MODEL              // z. B. "Pixel 6"
        val manufacturer = Build.MANUFACTURER  // z. B. "Google"
        val sdkVersion = Build.VERSION.SDK_INT // z. B. 33
        val release = Build.VERSION.RELEASE    // z. B. "13"

        // Danach kannst du sie z. B. in Logcat schreiben:
        Log.d("DeviceInfoLogger", "Device Model: $model")
        Log.d("DeviceInfoLogger", "Manufacturer: $manufacturer")
        Log.d("DeviceInfoLogger", "Android Version: $sdkVersion ($release)")
    }

    override val applicationContext: Context by lazy {
        appContext
    }


    override val appVersionHelper: AppVersionHelper by lazy {
        AppVersionHelper(appContext)
    }

    /**
     * The first read also builds ktorClient, which is handed to OrderRepositoryImpl as its only
     * argument.
     */
    override val orderRepo: OrderRepository by lazy {
        OrderRepositoryImpl(ktorClient)
    }

    /**
     * Built with no arguments, so nothing configured in this class, ktorClient included, is passed
     * to it.
     */
    override val xtciRepo: XTCI by lazy {
        XTCIImpl()
    }

    /**
     * One instance for the life of this module; every reader gets the same object and sees its
     * state.
     */
    override val sharedPhotoViewModel: SharedPhotoViewModel by lazy {
        SharedPhotoViewModel()
    }


    /**
     * Created once on first read. The plugins installed in the block below apply to every request
     * this client sends.
     */
    override val ktorClient: HttpClient by lazy {
        HttpClient(OkHttp) {
            install(Logging) {
                logger = object : Logger {
                    override fun log(message: String) {
                        Log.d(TAG, message)
                    }
                }
                // ALL logs request and response lines, headers and bodies through Log.d under TAG.
                level = LogLevel.ALL
                // Masks the Authorization value in those logs, which keeps the Basic credentials
                // added by Auth out of the logged headers.
                sanitizeHeader { header -> header == HttpHeaders.Authorization }
            }

            // Basic Auth für jede Anfrage
            install(Auth) {
                basic {
                    credentials {
                        BasicAuthCredentials(
                            "app", // deine Username
                            "<API_PASSWORD>" // deine Passwort
                        )
                    }
                    // Returning true for every request attaches the credentials up front instead
                    // of waiting for a 401 challenge. Without it, each request would first go out
                    // unauthenticated and need a retry.
                    sendWithoutRequest { true }
                }
            }

            install(ContentNegotiation) {
                // Jackson converts request and response bodies to and from objects for JSON
                // content.
                jackson()
            }
        }
    }

    /**
     * Six use cases, each a new object, all wrapping the same orderRepo. The first read therefore
     * also creates orderRepo and ktorClient if they do not exist yet.
     */
    override val homeViewModel: HomeViewModel by lazy {
        HomeViewModel(
            application =  appContext,
            orderByIdUseCase = GetOrderByIdUseCase(orderRepo),
            getProductsByCountryCodeUseCase = GetProductsByCountryCodeUseCase(orderRepo),
            getOnBoardingInfoUseCase = GetOnBoardingInfoUseCase(orderRepo),
            getProductDetailsByProductIdUseCase = GetProductDetailsByProductIdUseCase(orderRepo),
            getThumbnailsByIdUseCase = GetThumbnailsByIdUseCase(orderRepo),
            deleteOrderByIdUseCase = DeleteOrderByIdUseCase(orderRepo)
        )
    }

    override val consentViewModel: ConsentViewModel by lazy {
        // Reading this creates homeViewModel and infoViewModel if needed and passes the cached
        // instances, so the consent screen acts on the same state as the home and info screens.
        ConsentViewModel( homeViewModel, infoViewModel)
    }
    override val photoSelectionViewModel: PhotoSelectionViewModel by lazy {
        PhotoSelectionViewModel()
    }
    override val registrationViewModel: RegistrationViewModel by lazy {
        // Both use cases wrap the shared xtciRepo. PostUserUpdateUseCase is built again, as a
        // separate object, for checkoutViewModel.
        RegistrationViewModel(postUserInsertUseCase = PostUserInsertUseCase(xtciRepo), userUpdateUseCase = PostUserUpdateUseCase(xtciRepo))
    }
    override val optionSelectViewModel: ProductOptionSelectViewModel by lazy {
        // Its StartSessionUseCase is a separate object from the one in sessionViewModel, though
        // both use xtciRepo.
        ProductOptionSelectViewModel(getPriceInfoUseCase = GetPriceInfoUseCase(xtciRepo), startSessionUseCase = StartSessionUseCase(xtciRepo))
    }
    override val sessionViewModel: SessionViewModel by lazy {
        // Mixes repositories: branch options come through orderRepo, and session start comes
        // through xtciRepo.
        SessionViewModel(getBranchOptionsUseCase = GetBranchOptionsUseCase(orderRepo), startSessionUseCase = StartSessionUseCase(xtciRepo))
    }
    override val loginViewModel: LoginViewModel by lazy {
        LoginViewModel(getLoginUseCase = GetLoginUseCase(xtciRepo), getUserUseCase = GetUserUseCase(xtciRepo), newPasswordUseCase = SendNewPasswordUseCase(xtciRepo))
    }
    override val locationFinderViewModel: LocationFinderViewModel by lazy {
        LocationFinderViewModel(appContext = appContext, getLocationListUseCase = GetLocationListUseCase(xtciRepo))
    }
    override val infoViewModel: InfoViewModel by lazy {
        InfoViewModel(getTermsAndConditionsUseCase = GetTermsAndConditionsUseCase(xtciRepo), application = appContext)
    }
    override val validationViewModel: ValidationViewModel by lazy {
        // All three use cases wrap orderRepo. The thumbnails use case is a separate object from
        // the one in homeViewModel.
        ValidationViewModel(postImageForValidationUseCase = PostImageForValidationUseCase(orderRepo), getThumbnailsByIdUseCase = GetThumbnailsByIdUseCase(orderRepo),
            postImageTageUseCase = PostImageTageUseCase(orderRepo))
    }
    override val countrySelectViewModel: CountrySelectViewModel by lazy {
        CountrySelectViewModel(getCountryListUseCase = GetCountryListUseCase(orderRepo))
    }
    override val cameraViewModel: CameraViewModel by lazy {
        // Its repository comes from IdCamApp.cameraModule rather than from this class, so that
        // module must be available when this property is first read.
        CameraViewModel(IdCamApp.cameraModule.cameraRepo)
    }
    override val recordingInfoViewModel: RecordingInfoViewModel by lazy {
        // Product details come through orderRepo, and ordering details come through xtciRepo.
        RecordingInfoViewModel(
            getProductDetailsByProductIdUseCase = GetProductDetailsByProductIdUseCase(orderRepo),
            getOrderingDetailsUseCase = GetOrderingDetailsUseCase(xtciRepo))
    }
    /**
     * Has no dependencies, but it is still cached, so every screen that reads this property shares
     * the cart's state.
     */
    override val cartViewModel: CartViewModel by lazy { CartViewModel() }

    override val checkoutViewModel: CheckoutViewModel by lazy {
        // CreateOrderUseCase wraps orderRepo; the other four wrap xtciRepo.
        CheckoutViewModel(
            postOrderDeclerationUseCase = PostOrderDeclerationUseCase(xtciRepo)
            , postOrderFinishUseCase = PostOrderFinishUseCase(xtciRepo)
            , postCreateOrderUseCase = CreateOrderUseCase(orderRepo)
            , postUserUpdateUseCase =  PostUserUpdateUseCase(xtciRepo)
            , postOrderFamilyCalculationUseCase = PostOrderFamilyCalculationUseCase(xtciRepo))
    }
    override val orderSummaryViewModel: OrderSummaryViewModel by lazy {
        // Uses its own GetOrderByIdUseCase and GetProductDetailsByProductIdUseCase objects,
        // separate from the ones in homeViewModel but over the same orderRepo.
        OrderSummaryViewModel(
            getOrderByIdUseCase = GetOrderByIdUseCase(orderRepo),
            getProductDetailsByProductIdUseCase = GetProductDetailsByProductIdUseCase(orderRepo)
        )
    }



    /**
     * Not lazy: the getter rebuilds the string on every read. It uses the same username and
     * password literals as the client's Basic credentials, joined as username:password and
     * Base64-encoded. For example, user:pw becomes Basic dXNlcjpwdw==.
     */
    override val authHeader: String
        get() {
            val username = "app"
            val password = "<API_PASSWORD>"
            val credentials = "$username:$password"
            // The UTF-8 bytes are encoded with NO_WRAP because the default flags end the output
            // with a line break, which would make the header value invalid.
            val base64 = Base64.encodeToString(
                credentials.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
            return "Basic $base64"
        }
}
