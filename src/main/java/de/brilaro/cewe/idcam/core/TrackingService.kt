/*
 * Forwards analytics events from the app's screens to an AdobeTrackingClient, adding to each event
 * the current page's state name, its site section and the user's login state. A NavController
 * supplies the current route, which currentPageState maps to a WebPageDetails pair. A replaceable
 * TrackingData snapshot collects order values (product, shipping, currency, amounts, payment type)
 * through updateTrackingData, and resetTracking clears it. Each onState/onAction method reads that
 * snapshot and returns silently if a field it needs is still null; otherwise it calls the matching
 * client method. Call setNavigationController and setAdobeTrackingClient first: before that, page
 * state reads UNKNOWN and no event reaches a client.
 */
package de.brilaro.cewe.idcam.core

import androidx.navigation.NavController
import de.brilaro.cewe.idcam.domain.model.TrackingData
import de.brilaro.cewe.idcam.domain.model.TransferType
import de.brilaro.cewe.idcam.router.Destination

/**
 * One instance holds the controller, the client and the snapshot between calls, so values stored
 * from one screen are sent with events raised on later screens. Fields are plain vars read in
 * several steps, so the code assumes every call comes from one thread.
 */
class TrackingService {

    /**
     * Stays null until setNavigationController is called; while it is null, currentPageState
     * returns UNKNOWN/UNKNOWN for every route-based event.
     */
    private var navController: NavController? = null
    /**
     * Stays null until setAdobeTrackingClient is called. Every forwarding method uses a safe call,
     * so events raised before then are dropped, not queued for later.
     */
    private var trackingClient: AdobeTrackingClient? = null
    /**
     * Never changed in place: updateTrackingData swaps in a copy and resetTracking swaps in a new
     * instance. Every event reads loginState.state without a null check, so loginState must always
     * hold a value.
     */
    private var trackingData = TrackingData()

    /**
     * Worked out again on each read from the top back stack entry, so it describes whatever screen
     * is current at the moment of the call. If an event is raised before navigation has finished,
     * the previous screen's labels are sent.
     */
    val currentPageState: WebPageDetails get() {
        // The whole chain is null-safe, so no controller, an empty back stack, or a destination
        // without a route all give null and end up as UNKNOWN.
        val currentRoute = navController?.currentBackStackEntry?.destination?.route
        return if (currentRoute == null) {
            WebPageDetails(StateName.UNKNOWN, SiteSection.UNKNOWN)
        } else {
            // Branches are checked in order and the first match wins. The four substring checks
            // come before the exact-name checks, so any route that contains "Home", "Onboarding",
            // "ArticleDetails" or "LocationFinder" is mapped by those checks even if it also
            // equals a qualified name below.
            when {
                currentRoute.contains("Home") -> WebPageDetails(StateName.WELCOME, SiteSection.HOME)
                currentRoute.contains("Onboarding") -> WebPageDetails(StateName.ONBOARDING, SiteSection.APP_START)
                currentRoute.contains("ArticleDetails") -> WebPageDetails(StateName.CEWE_WALLET, SiteSection.CHECKOUT)
                currentRoute.contains("LocationFinder") -> WebPageDetails(StateName.STORE_FINDER, SiteSection.GENERAL)

                // These branches need the route to equal the Kotlin qualified class name exactly.
                // A route string with extra text, such as argument placeholders, matches none of
                // them and falls through to UNKNOWN/UNKNOWN.
                currentRoute == Destination.Splash::class.qualifiedName -> WebPageDetails(StateName.LOADING_SCREEN, SiteSection.APP_START)
                currentRoute == Destination.CountrySelect::class.qualifiedName -> WebPageDetails(StateName.COUNTRY_SELECTION, SiteSection.APP_START)
                currentRoute == Destination.Info::class.qualifiedName -> WebPageDetails(StateName.INFO, SiteSection.GENERAL)
                currentRoute == Destination.RecordingInfo::class.qualifiedName -> WebPageDetails(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
                currentRoute == Destination.Camera::class.qualifiedName -> WebPageDetails(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
                currentRoute == Destination.PhotoSelection::class.qualifiedName -> WebPageDetails(StateName.PASSPORT_PHOTO_SELECTION, SiteSection.PHOTO_STUDIO)
                currentRoute == Destination.Validation::class.qualifiedName -> WebPageDetails(StateName.BIOMETRIC_CHECK, SiteSection.PHOTO_STUDIO)
                currentRoute == Destination.ProductOptionSelect::class.qualifiedName -> WebPageDetails(StateName.PRODUCT_TYPE_SELECTION, SiteSection.PHOTO_STUDIO)
                currentRoute == Destination.Registration::class.qualifiedName -> WebPageDetails(StateName.REGISTRATION, SiteSection.CHECKOUT)
                currentRoute == Destination.Login::class.qualifiedName -> WebPageDetails(StateName.LOGIN, SiteSection.CHECKOUT)
                currentRoute == Destination.PaymethodSelect::class.qualifiedName -> WebPageDetails(StateName.PAYMENT_METHOD_SELECTION, SiteSection.CHECKOUT)
                currentRoute == Destination.CountryError::class.qualifiedName -> WebPageDetails(StateName.FAILURE_MESSAGE, SiteSection.GENERAL)
                currentRoute == Destination.Cart::class.qualifiedName -> WebPageDetails(StateName.CART_OVERVIEW, SiteSection.CHECKOUT)
                currentRoute == Destination.Checkout::class.qualifiedName -> WebPageDetails(StateName.CART_CONFIRMATION, SiteSection.CHECKOUT)
                currentRoute == Destination.OrderSummary::class.qualifiedName -> WebPageDetails(StateName.ORDER_CONFIRMATION, SiteSection.CHECKOUT)
                currentRoute == Destination.UpdateBillingAddress::class.qualifiedName -> WebPageDetails(StateName.BILLING_ADDRESS, SiteSection.CHECKOUT)
                else -> WebPageDetails(StateName.UNKNOWN, SiteSection.UNKNOWN)
            }
        }
    }

    /**
     * Resets the tracking data except for the login state.
     */
    fun resetTracking() {
        // Only loginState survives the reset, so a logged-in user stays logged in for the next
        // order. Every other field goes back to its TrackingData() default, and product-dependent
        // events are skipped until productId is set again.
        trackingData = TrackingData(loginState = trackingData.loginState)
    }

    /**
     * Merges rather than replaces: a null argument means "keep the stored value", so this method
     * can never clear a field back to null; only resetTracking can. Example:
     * updateTrackingData(productId = "A") followed by updateTrackingData(currencyCode = "EUR")
     * leaves productId "A" and currencyCode "EUR".
     */
    fun updateTrackingData(
        productId: String? = null,
        shippingMethod: String? = null,
        currencyCode: String? = null,
        paymentAmount: Double? = null,
        paymentType: String? = null,
        discountAmount: Double? = null,
        priceTotal: Double? = null,
        purchaseId: String? = null,
        productPrice: Double? = null,
        printed: Boolean? = null,
        loginState: LoginState? = null
    ) {
        // Every parameter falls back to the current value with the Elvis operator, so callers can
        // pass just the fields they know and leave the rest untouched.
        trackingData = trackingData.copy(
            productId = productId ?: trackingData.productId,
            shippingMethod = shippingMethod ?: trackingData.shippingMethod,
            currencyCode = currencyCode ?: trackingData.currencyCode,
            paymentAmount = paymentAmount ?: trackingData.paymentAmount,
            paymentType = paymentType ?: trackingData.paymentType,
            discountAmount = discountAmount ?: trackingData.discountAmount,
            priceTotal = priceTotal ?: trackingData.priceTotal,
            purchaseId = purchaseId ?: trackingData.purchaseId,
            productPrice = productPrice ?: trackingData.productPrice,
            printed = printed ?: trackingData.printed,
            loginState = loginState ?: trackingData.loginState
        )
    }

    /**
     * Replaces any earlier controller; currentPageState reads from the newest one.
     */
    fun setNavigationController(controller: NavController) {
        navController = controller
    }

    /**
     * Replaces any earlier client; later events go only to the newest one.
     */
    fun setAdobeTrackingClient(client: AdobeTrackingClient) {
        trackingClient = client
    }

    /**
     * Lifecycle and deep-link calls pass straight through with no page state and no login state
     * attached.
     */
    fun onDeepLinkReceived(url: String) {
        trackingClient?.onDeepLinkReceived(url)
    }

    fun onEnterForeground() {
        trackingClient?.onEnterForeground()
    }

    fun onEnterBackground() {
        trackingClient?.onEnterBackground()
    }

    /**
     * Like most onState methods, this uses the route-derived currentPageState and the stored login
     * state, and needs no order data.
     */
    fun onStateLoading() {
        trackingClient?.onStateLoading(currentPageState, trackingData.loginState.state)
    }

    fun onStateOnCountrySelection() {
        trackingClient?.onStateOnCountrySelection(currentPageState, trackingData.loginState.state)
    }

    fun onStateOnBoarding() {
        trackingClient?.onStateOnBoarding(currentPageState, trackingData.loginState.state)
    }

    /**
     * orderCount is passed through as given; this method does not check or store it.
     */
    fun onStateWelcome(orderCount: Int) {
        trackingClient?.onStateWelcome(currentPageState, orderCount, trackingData.loginState.state)
    }

    /**
     * Product-specific events are dropped while productId is null. The later !! relies on the
     * snapshot not changing between this check and the call.
     */
    fun onStateShootingInstructions() {
        if (trackingData.productId == null) return
        trackingClient?.onStateShootingInstructions(currentPageState, trackingData.productId!!, trackingData.loginState.state)
    }

    fun onStateCamera() {
        if (trackingData.productId == null) return
        trackingClient?.onStateCamera(currentPageState, trackingData.productId!!, trackingData.loginState.state)
    }

    fun onStatePassportPhotoSelection(pictureCount: Int) {
        if (trackingData.productId == null) return
        trackingClient?.onStatePassportPhotoSelection(
            currentPageState,
            trackingData.productId!!,
            pictureCount,
            trackingData.loginState.state
        )
    }

    /**
     * Uses fixed page details instead of the route, because currentPageState never returns
     * PHOTO_SELECTION; the event is labelled the same on any screen.
     */
    fun onStatePhotoSelection() {
        if (trackingData.productId == null) return
        trackingClient?.onStatePhotoSelection(
            WebPageDetails(StateName.PHOTO_SELECTION, SiteSection.PHOTO_STUDIO),
            trackingData.productId!!,
            trackingData.loginState.state
        )
    }

    /**
     * Sent with the route's labels, which give BIOMETRIC_CHECK/PHOTO_STUDIO only while the
     * Validation destination is on top.
     */
    fun onStateBiometricCheck() {
        if (trackingData.productId == null) return
        trackingClient?.onStateBiometricCheck(currentPageState, trackingData.productId!!, trackingData.loginState.state)
    }

    /**
     * SUCCESS and FAIL are fixed here, so the result is labelled the same even though both are
     * reported from the Validation route.
     */
    fun onStateSuccess() {
        if (trackingData.productId == null) return
        trackingClient?.onStateSuccess(
            WebPageDetails(StateName.SUCCESS, SiteSection.PHOTO_STUDIO),
            trackingData.productId!!,
            trackingData.loginState.state
        )
    }

    /**
     * failureReasons is forwarded as given; only productId is checked.
     */
    fun onStateFail(failureReasons: String) {
        if (trackingData.productId == null) return
        trackingClient?.onStateFail(
            WebPageDetails(StateName.FAIL, SiteSection.PHOTO_STUDIO),
            trackingData.productId!!,
            failureReasons,
            trackingData.loginState.state
        )
    }

    /**
     * Needs only productId. The product type chosen here is sent by onActionProductTypeSelected,
     * not by this event.
     */
    fun onStateProductTypeSelection() {
        if (trackingData.productId == null) return
        trackingClient?.onStateProductTypeSelection(
            currentPageState,
            trackingData.productId!!,
            trackingData.loginState.state
        )
    }

    /**
     * Needs both productId and shippingMethod. The stored shipping code is turned into a readable
     * label with TransferType.fromCode; if no match is found, the raw code is sent instead.
     * Example: an unknown code "X" is sent as "X".
     */
    fun onStateCartOverview() {
        if (trackingData.productId == null || trackingData.shippingMethod == null) return
        val shippingMethod = TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!
        trackingClient?.onStateCartOverview(
            currentPageState,
            trackingData.productId!!,
            shippingMethod,
            trackingData.loginState.state
        )
    }

    /**
     * Needs currency and amount as well. paymentType is passed on as a nullable value, so this
     * event can be sent before a payment method is chosen.
     */
    fun onStateCartConfirmation() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.currencyCode == null ||
            trackingData.paymentAmount == null
        ) return
        val shippingMethod = TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!
        trackingClient?.onStateCartConfirmation(
            currentPageState,
            trackingData.productId!!,
            shippingMethod,
            trackingData.currencyCode!!,
            trackingData.paymentAmount!!,
            trackingData.paymentType,
            trackingData.loginState.state
        )
    }

    /**
     * Stricter than the cart confirmation: paymentType must also be set, and the page is fixed to
     * NEWSLETTER_INFORMATION/CHECKOUT instead of taken from the route.
     */
    fun onStateNewsLetterInformation() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.currencyCode == null ||
            trackingData.paymentAmount == null ||
            trackingData.paymentType == null
        ) return
        val shippingMethod = TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!
        trackingClient?.onStateNewsLetterInformation(
            WebPageDetails(StateName.NEWSLETTER_INFORMATION, SiteSection.CHECKOUT),
            trackingData.productId!!,
            shippingMethod,
            trackingData.currencyCode!!,
            trackingData.paymentAmount!!,
            trackingData.paymentType!!,
            trackingData.loginState.state
        )
    }

    /**
     * With no stored shipping method, an empty string goes through fromCode and is also the
     * fallback label. The page is fixed to PHOTO_STUDIO, while the overload below uses the route's
     * labels.
     */
    fun onStateStoreFinder() {
        if (trackingData.productId == null) return
        val shippingMethod = trackingData.shippingMethod ?: ""
        trackingClient?.onStateStoreFinder(
            WebPageDetails(StateName.STORE_FINDER, SiteSection.PHOTO_STUDIO),
            trackingData.productId!!,
            TransferType.fromCode(shippingMethod)?.description ?: shippingMethod,
            trackingData.loginState.state
        )
    }

    /**
     * Takes the shipping method from the caller and does not store it in trackingData. It is
     * labelled with the current route, which for a LocationFinder route is STORE_FINDER/GENERAL.
     */
    fun onStateStoreFinder(method: String) {
        if (trackingData.productId == null) return
        trackingClient?.onStateStoreFinder(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(method)?.description ?: method,
            trackingData.loginState.state
        )
    }

    /**
     * Login and registration need the same four fields. Note the argument order: paymentAmount
     * comes before currencyCode, the reverse of the cart and payment events.
     */
    fun onStateLogin() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.paymentAmount == null ||
            trackingData.currencyCode == null
        ) return
        trackingClient?.onStateLogin(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.paymentAmount!!,
            trackingData.currencyCode!!,
            trackingData.loginState.state
        )
    }

    /**
     * Same checks and argument order as onStateLogin; only the client method differs.
     */
    fun onStateRegistration() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.paymentAmount == null ||
            trackingData.currencyCode == null
        ) return
        trackingClient?.onStateRegistration(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.paymentAmount!!,
            trackingData.currencyCode!!,
            trackingData.loginState.state
        )
    }

    /**
     * Needs no currencyCode, unlike the other checkout events, and sends no payment type.
     */
    fun onStateBillingAddress() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.paymentAmount == null
        ) return
        trackingClient?.onStateBillingAddress(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.paymentAmount!!,
            trackingData.loginState.state
        )
    }

    /**
     * Same checks and arguments as the cart confirmation. paymentType may still be null while the
     * user is choosing one.
     */
    fun onStatePaymentMethodSelection() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.currencyCode == null ||
            trackingData.paymentAmount == null
        ) return
        trackingClient?.onStatePaymentMethodSelection(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.currencyCode!!,
            trackingData.paymentAmount!!,
            trackingData.paymentType,
            trackingData.loginState.state
        )
    }

    /**
     * The page is fixed to PAYMENT/CHECKOUT because no route in currentPageState maps to PAYMENT.
     */
    fun onStatePayment() {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.currencyCode == null ||
            trackingData.paymentAmount == null
        ) return
        trackingClient?.onStatePayment(
            WebPageDetails(StateName.PAYMENT, SiteSection.CHECKOUT),
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.currencyCode!!,
            trackingData.paymentAmount!!,
            trackingData.paymentType,
            trackingData.loginState.state
        )
    }

    /**
     * Needs the most fields of any event: priceTotal and productPrice as well as the checkout
     * basics. The purchase id comes from the argument, not from the stored purchaseId, and
     * discountAmount and paymentType may be null.
     */
    fun onStateOrderConfirmation(purchaseId: String) {
        if (
            trackingData.productId == null ||
            trackingData.shippingMethod == null ||
            trackingData.currencyCode == null ||
            trackingData.paymentAmount == null ||
            trackingData.priceTotal == null ||
            trackingData.productPrice == null
        ) return
        trackingClient?.onStateOrderConfirmation(
            currentPageState,
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod!!)?.description ?: trackingData.shippingMethod!!,
            trackingData.currencyCode!!,
            trackingData.paymentAmount!!,
            trackingData.paymentType,
            trackingData.discountAmount,
            trackingData.priceTotal!!,
            purchaseId,
            trackingData.productPrice!!,
            trackingData.loginState.state
        )
    }

    /**
     * Sends the literal key "printed" paired with the stored printed flag. The event is skipped
     * until updateTrackingData has set printed.
     */
    fun onStateCeweWallet() {
        if (trackingData.productId == null || trackingData.printed == null) return
        trackingClient?.onStateCeweWallet(
            currentPageState,
            trackingData.productId!!,
            "printed",
            trackingData.printed!!,
            trackingData.loginState.state
        )
    }

    /**
     * The only Info-section event that uses the route's labels; the sub-pages below use fixed
     * details because currentPageState maps only the Info destination itself.
     */
    fun onStateInfo() {
        trackingClient?.onStateInfo(currentPageState, trackingData.loginState.state)
    }

    /**
     * Maps to the client's onStateInfoAbout, with ABOUT shown as "About App".
     */
    fun onStateInfoAboutApp() {
        trackingClient?.onStateInfoAbout(
            WebPageDetails(StateName.ABOUT, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Maps to onStateInfoAboutCompany under the ABOUT_US label.
     */
    fun onStateInfoAboutUs() {
        trackingClient?.onStateInfoAboutCompany(
            WebPageDetails(StateName.ABOUT_US, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Fixed GENERAL-section page with no order data; the same pattern holds for the Info sub-pages
     * below.
     */
    fun onStateInfoLegalNotice() {
        trackingClient?.onStateInfoLegalNotice(
            WebPageDetails(StateName.LEGAL_NOTICE, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Terms are reported under GENERAL_BUSINESS_TERMS.
     */
    fun onStateInfoTerms() {
        trackingClient?.onStateInfoTerms(
            WebPageDetails(StateName.GENERAL_BUSINESS_TERMS, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Reported under PRIVACY_POLICY with the current login state.
     */
    fun onStateInfoPrivacy() {
        trackingClient?.onStateInfoPrivacy(
            WebPageDetails(StateName.PRIVACY_POLICY, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Reported under RETAIL_PARTNERS with the current login state.
     */
    fun onStateInfoRetailPartners() {
        trackingClient?.onStateInfoRetailPartners(
            WebPageDetails(StateName.RETAIL_PARTNERS, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Shares the ONBOARDING state name with the first-run onboarding but uses the GENERAL section
     * instead of APP_START, so the two can be told apart.
     */
    fun onStateInfoOnboarding() {
        trackingClient?.onStateInfoOnboarding(
            WebPageDetails(StateName.ONBOARDING, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * The only event filed under the ACCOUNT section.
     */
    fun onStateInfoMyAccount() {
        trackingClient?.onStateInfoMyAccount(
            WebPageDetails(StateName.MY_ACCOUNT, SiteSection.ACCOUNT),
            trackingData.loginState.state
        )
    }

    /**
     * Reported under CONTACT with the current login state.
     */
    fun onStateInfoContact() {
        trackingClient?.onStateInfoContact(
            WebPageDetails(StateName.CONTACT, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Country selection reached from Info: COUNTRY_SELECTION/GENERAL, while the startup screen is
     * labelled APP_START by the route mapping.
     */
    fun onStateInfoCountrySelection() {
        trackingClient?.onStateInfoCountrySelection(
            WebPageDetails(StateName.COUNTRY_SELECTION, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Store finder reached from Info: GENERAL section with no product or shipping data, unlike the
     * checkout store-finder events.
     */
    fun onStateInfoStoreFinder() {
        trackingClient?.onStateInfoStoreFinder(
            WebPageDetails(StateName.STORE_FINDER, SiteSection.GENERAL),
            trackingData.loginState.state
        )
    }

    /**
     * Uses the GLOBAL section, while the CountryError route maps to FAILURE_MESSAGE/GENERAL, so
     * these two failure reports carry different section labels.
     */
    fun onStateFailureMessage(failure: String) {
        trackingClient?.onStateFailureMessage(
            WebPageDetails(StateName.FAILURE_MESSAGE, SiteSection.GLOBAL),
            failure,
            trackingData.loginState.state
        )
    }

    /*
        Action Calls
     */

    fun onActionCountrySelected(countryCode: String) {
        // Action events never read the route; each one names its own state and section in an
        // Action whose type defaults to "other". The country code is forwarded as given.
        trackingClient?.onActionCountrySelected(
            countryCode,
            trackingData.loginState.state,
            Action(StateName.COUNTRY_SELECTION, SiteSection.APP_START)
        )
    }

    /**
     * onboardingStep is forwarded unchanged; no range check is done here.
     */
    fun onActionOnboardingSkipped(onboardingStep: Int) {
        trackingClient?.onActionOnboardingSkipped(
            onboardingStep,
            trackingData.loginState.state,
            Action(StateName.ONBOARDING, SiteSection.APP_START)
        )
    }

    /**
     * Shares the ONBOARDING/APP_START context with the skipped action; only the client method
     * tells the two apart.
     */
    fun onActionOnboardingFinished() {
        trackingClient?.onActionOnboardingFinished(
            trackingData.loginState.state,
            Action(StateName.ONBOARDING, SiteSection.APP_START)
        )
    }

    /**
     * The same client method as onActionPrivacyPolicyAcceptedInCheckout; only the Action context
     * (WELCOME/HOME here) shows where the acceptance happened.
     */
    fun onActionPrivacyPolicyAccepted() {
        trackingClient?.onActionPrivacyPolicyAccepted(
            trackingData.loginState.state,
            Action(StateName.WELCOME, SiteSection.HOME)
        )
    }

    /**
     * Same client call as above, tagged CART_CONFIRMATION/CHECKOUT.
     */
    fun onActionPrivacyPolicyAcceptedInCheckout() {
        trackingClient?.onActionPrivacyPolicyAccepted(
            trackingData.loginState.state,
            Action(StateName.CART_CONFIRMATION, SiteSection.CHECKOUT)
        )
    }

    /**
     * Country change from the home screen, tagged WELCOME/HOME instead of the startup country
     * selection context.
     */
    fun onActionCountryInHomeSelected(countryCode: String) {
        trackingClient?.onActionCountryInHomeSelected(
            countryCode,
            trackingData.loginState.state,
            Action(StateName.WELCOME, SiteSection.HOME)
        )
    }

    /**
     * From here on, photo-studio actions are skipped while productId is null, the same as the
     * product-specific onState events.
     */
    fun onActionShootingInstructionsSwipedInRecordingInfoScreen() {
        if (trackingData.productId == null) return
        trackingClient?.onActionShootingInstructionsSwipedInRecordingInfoScreen(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Same swipe event as on the recording info screen, but tagged CAMERA.
     */
    fun onActionShootingInstructionsSwipedInCameraScreen() {
        if (trackingData.productId == null) return
        trackingClient?.onActionShootingInstructionsSwipedInCameraScreen(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Select-photo and take-picture taps are both tagged SHOOTING_INSTRUCTIONS, the screen where
     * the user picks a source.
     */
    fun onActionSelectPhotoTapped() {
        if (trackingData.productId == null) return
        trackingClient?.onActionSelectPhotoTapped(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionTakePictureTapped() {
        if (trackingData.productId == null) return
        trackingClient?.onActionTakePictureTapped(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Camera permission results are also tagged SHOOTING_INSTRUCTIONS, not CAMERA.
     */
    fun onActionCameraAccessPermitted() {
        if (trackingData.productId == null) return
        trackingClient?.onActionCameraAccessPermitted(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionCameraAccessDenied() {
        if (trackingData.productId == null) return
        trackingClient?.onActionCameraAccessDenied(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Tagged CAMERA, as are the instructions, picture-taken and done actions below.
     */
    fun onActionCameraChanged() {
        if (trackingData.productId == null) return
        trackingClient?.onActionCameraChanged(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionInstructionsRequested() {
        if (trackingData.productId == null) return
        trackingClient?.onActionInstructionsRequested(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionPictureTaken() {
        if (trackingData.productId == null) return
        trackingClient?.onActionPictureTaken(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionCameraDone() {
        if (trackingData.productId == null) return
        trackingClient?.onActionCameraDone(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.CAMERA, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * pictureCount is forwarded as given and is not stored in the snapshot.
     */
    fun onActionTakePictureTappedInPhotoSelection(pictureCount: Int) {
        if (trackingData.productId == null) return
        trackingClient?.onActionTakePictureTappedInPhotoSelection(
            trackingData.productId!!,
            pictureCount,
            trackingData.loginState.state,
            Action(StateName.PASSPORT_PHOTO_SELECTION, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Tagged PASSPORT_PHOTO_SELECTION along with the picture count.
     */
    fun onActionPassportPhotoSelected(pictureCount: Int) {
        if (trackingData.productId == null) return
        trackingClient?.onActionPassportPhotoSelected(
            trackingData.productId!!,
            pictureCount,
            trackingData.loginState.state,
            Action(StateName.PASSPORT_PHOTO_SELECTION, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * The only action whose context callers can override; by default it is tagged
     * PASSPORT_PHOTO_SELECTION, but a delete from another screen can pass its own Action.
     */
    fun onActionPassportPhotoDeleted(pictureCount: Int, action: Action = Action(StateName.PASSPORT_PHOTO_SELECTION, SiteSection.PHOTO_STUDIO)) {
        if (trackingData.productId == null) return
        trackingClient?.onActionPassportPhotoDeleted(
            trackingData.productId!!,
            pictureCount,
            trackingData.loginState.state,
            action
        )
    }

    /**
     * Tagged SHOOTING_INSTRUCTIONS with only the product id.
     */
    fun onActionPhotoExpirationUnderstood() {
        if (trackingData.productId == null) return
        trackingClient?.onActionPhotoExpirationUnderstood(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SHOOTING_INSTRUCTIONS, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Validation actions are tagged SUCCESS or FAIL to match the result page they are shown on,
     * not the Validation route.
     */
    fun onActionTakePictureTappedInValidation() {
        if (trackingData.productId == null) return
        trackingClient?.onActionTakePictureTappedInValidation(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SUCCESS, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionPassportPhotoChosen() {
        if (trackingData.productId == null) return
        trackingClient?.onActionPassportPhotoChosen(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SUCCESS, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * "Use anyway" and "choose different" only exist on the failure result, so both are tagged
     * FAIL.
     */
    fun onActionUsePassportPhotoAnywayTapped() {
        if (trackingData.productId == null) return
        trackingClient?.onActionUsePassportPhotoAnywayTapped(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.FAIL, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionChooseDifferentPhotoTapped() {
        if (trackingData.productId == null) return
        trackingClient?.onActionChooseDifferentPhotoTapped(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.FAIL, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * Feedback taps and the later sends are split into success and failure variants, each with its
     * own client method.
     */
    fun onActionSendFeedbackTappedOnSuccess() {
        if (trackingData.productId == null) return
        trackingClient?.onActionSendFeedbackTappedOnSuccess(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.SUCCESS, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionSendFeedbackTappedOnFailure() {
        if (trackingData.productId == null) return
        trackingClient?.onActionSendFeedbackTappedOnFailure(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.FAIL, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * commentAdded only reports whether the user wrote a comment; the comment text is not sent.
     */
    fun onActionFeedbackTransmittedOnSuccess(commentAdded: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionFeedbackTransmittedOnSuccess(
            trackingData.productId!!,
            commentAdded,
            trackingData.loginState.state,
            Action(StateName.SUCCESS, SiteSection.PHOTO_STUDIO)
        )
    }

    fun onActionFeedbackTransmittedOnFailure(commentAdded: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionFeedbackTransmittedOnFailure(
            trackingData.productId!!,
            commentAdded,
            trackingData.loginState.state,
            Action(StateName.FAIL, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * productType comes from the caller and is not written into trackingData.
     */
    fun onActionProductTypeSelected(productType: String) {
        if (trackingData.productId == null) return
        trackingClient?.onActionProductTypeSelected(
            trackingData.productId!!,
            productType,
            trackingData.loginState.state,
            Action(StateName.PRODUCT_TYPE_SELECTION, SiteSection.PHOTO_STUDIO)
        )
    }

    /**
     * More lenient than the checkout state events: only productId is required, and missing values
     * are replaced (shipping and currency by "", amount by 0.0, payment type by ""). Example: with
     * no amount stored, 0.0 is sent.
     */
    fun onActionVoucherCodeFailed(failureID: String) {
        if (
            trackingData.productId == null
        ) return
        trackingClient?.onActionVoucherCodeFailed(
            trackingData.productId!!,
            failureID,
            TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: "",
            trackingData.currencyCode ?: "",
            trackingData.paymentAmount?.toDouble() ?: 0.0,
            trackingData.paymentType ?: "",
            trackingData.loginState.state,
            Action(StateName.CART_CONFIRMATION, SiteSection.CHECKOUT)
        )
    }

    /**
     * Same defaults as the voucher failure, except paymentType is passed on as nullable instead of
     * turned into "".
     */
    fun onActionBuyNowTapped(newsLetterRegistration: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionBuyNowTapped(
            trackingData.productId!!,
            newsLetterRegistration,
            TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: "",
            trackingData.currencyCode ?: "",
            trackingData.paymentAmount?.toDouble() ?: 0.0,
            trackingData.paymentType,
            trackingData.loginState.state,
            Action(StateName.CART_CONFIRMATION, SiteSection.CHECKOUT)
        )
    }

    /**
     * Location permission results are tagged STORE_FINDER/CHECKOUT; a missing shipping method
     * becomes "" and still goes through fromCode.
     */
    fun onActionLocationAccessPermitted() {
        if (trackingData.productId == null) return
        val shippingMethod = TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: ""
        trackingClient?.onActionLocationAccessPermitted(
            trackingData.productId!!,
            shippingMethod,
            trackingData.loginState.state,
            Action(StateName.STORE_FINDER, SiteSection.CHECKOUT)
        )
    }

    /**
     * Same shipping fallback and context as the permitted case.
     */
    fun onActionLocationAccessDenied() {
        if (trackingData.productId == null) return
        val shippingMethod = TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: ""
        trackingClient?.onActionLocationAccessDenied(
            trackingData.productId!!,
            shippingMethod,
            trackingData.loginState.state,
            Action(StateName.STORE_FINDER, SiteSection.CHECKOUT)
        )
    }

    /**
     * Needs currencyCode but not shippingMethod or paymentAmount; those fall back to "" and 0.0.
     */
    fun onActionLoginSuccessful() {
        if (
            trackingData.productId == null ||
            trackingData.currencyCode == null
        ) return
        trackingClient?.onActionLoginSuccessful(
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: "",
            trackingData.paymentAmount?.toDouble() ?: 0.0,
            trackingData.currencyCode!!,
            trackingData.loginState.state,
            Action(StateName.LOGIN, SiteSection.CHECKOUT)
        )
    }

    /**
     * Same checks and fallbacks as onActionLoginSuccessful, tagged REGISTRATION.
     */
    fun onActionRegistrationSuccessful() {
        if (
            trackingData.productId == null ||
            trackingData.currencyCode == null
        ) return
        trackingClient?.onActionRegistrationSuccessful(
            trackingData.productId!!,
            TransferType.fromCode(trackingData.shippingMethod ?: "")?.description ?: trackingData.shippingMethod ?: "",
            trackingData.paymentAmount?.toDouble() ?: 0.0,
            trackingData.currencyCode!!,
            trackingData.loginState.state,
            Action(StateName.REGISTRATION, SiteSection.CHECKOUT)
        )
    }

    /**
     * Tagged ORDER_CONFIRMATION and sends only the product id.
     */
    fun onActionDownloadPassportPhoto() {
        if (trackingData.productId == null) return
        trackingClient?.onActionDownloadPassportPhoto(
            trackingData.productId!!,
            trackingData.loginState.state,
            Action(StateName.ORDER_CONFIRMATION, SiteSection.CHECKOUT)
        )
    }

    /**
     * The wallet actions take the "printed" key and its value from the caller instead of the
     * stored printed flag that onStateCeweWallet uses.
     */
    fun onActionOrderIdCopied(printed: String, value: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionOrderIdCopied(
            trackingData.productId!!,
            printed,
            value,
            trackingData.loginState.state,
            Action(StateName.CEWE_WALLET, SiteSection.CHECKOUT)
        )
    }

    /**
     * Same arguments and CEWE_WALLET/CHECKOUT context as the copy action.
     */
    fun onActionDeleteProjectTapped(printed: String, value: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionDeleteProjectTapped(
            trackingData.productId!!,
            printed,
            value,
            trackingData.loginState.state,
            Action(StateName.CEWE_WALLET, SiteSection.CHECKOUT)
        )
    }

    /**
     * Confirmation of the delete, sent apart from the earlier tap.
     */
    fun onActionDeleteProjectConfirmed(printed: String, value: Boolean) {
        if (trackingData.productId == null) return
        trackingClient?.onActionDeleteProjectConfirmed(
            trackingData.productId!!,
            printed,
            value,
            trackingData.loginState.state,
            Action(StateName.CEWE_WALLET, SiteSection.CHECKOUT)
        )
    }

    /**
     * The pair sent as page context with every onState event; currentPageState builds it from the
     * route, and fixed screens build it directly.
     */
    data class WebPageDetails(
        val stateName: StateName,
        val siteSection: SiteSection
    ) {
        /**
         * Combines both display names. Example: CAMERA with PHOTO_STUDIO gives "Camera (Photo
         * Studio)".
         */
        val viewName: String get() = "${stateName.displayName} (${siteSection.displayName})"
    }

    /**
     * displayName is the text used for reporting; it is not a route key.
     */
    enum class SiteSection(val displayName: String) {
        APP_START("App Start"),
        HOME("Home"),
        PHOTO_STUDIO("Photo Studio"),
        CHECKOUT("Checkout"),
        ACCOUNT("Account"),
        GENERAL("General"),
        GLOBAL("Global"),
        UNKNOWN("Unknown");

        /**
         * Overriding toString means string templates and concatenation show the display name, not
         * the constant name.
         */
        override fun toString(): String = displayName
    }

    /**
     * Labels for pages and action contexts. currentPageState produces only some of them; the rest
     * appear only through fixed WebPageDetails or Action values.
     */
    enum class StateName(val displayName: String) {
        LOADING_SCREEN("Loading Screen"),
        COUNTRY_SELECTION("Country Selection"),
        ONBOARDING("Onboarding"),
        WELCOME("Welcome"),
        SHOOTING_INSTRUCTIONS("Shooting Instructions"),
        CAMERA("Camera"),
        PASSPORT_PHOTO_SELECTION("Passport Photo Selection"),
        PHOTO_SELECTION("Photo Selection"),
        BIOMETRIC_CHECK("Biometric Check"),
        SUCCESS("Success"),
        FAIL("Fail"),
        PRODUCT_TYPE_SELECTION("Product Type Selection"),
        CART_OVERVIEW("Cart Overview"),
        CART_CONFIRMATION("Cart Confirmation"),
        NEWSLETTER_INFORMATION("Newsletter Information"),
        STORE_FINDER("Store Finder"),
        LOGIN("Login"),
        REGISTRATION("Registration"),
        BILLING_ADDRESS("Billing Address"),
        PAYMENT_METHOD_SELECTION("Payment Method Selection"),
        PAYMENT("Payment"),
        ORDER_CONFIRMATION("Order Confirmation"),
        CEWE_WALLET("CEWE Wallet"),
        MY_ACCOUNT("My Account"),
        INFO("Info"),
        CONTACT("Contact"),
        SETTINGS("Settings"),
        ABOUT("About App"),
        ABOUT_US("About Us"),
        LEGAL_NOTICE("Legal Notice"),
        GENERAL_BUSINESS_TERMS("General Business Terms"),
        PRIVACY_POLICY("Privacy Policy"),
        RETAIL_PARTNERS("Retail Partners"),
        FAILURE_MESSAGE("Failure Message"),
        UNKNOWN("Unknown");

        /**
         * As with SiteSection, toString returns the display text.
         */
        override fun toString(): String = displayName
    }

    /**
     * state is the exact string every event sends as the login state; resetTracking keeps
     * whichever value is set.
     */
    enum class LoginState(val state: String) {
        LOGGED_IN("Logged In"),
        NEVER_LOGGED_IN("Never Logged In")
    }

    /**
     * Context for action events. Here stateName is a combined string, while in WebPageDetails
     * stateName is the enum itself.
     */
    data class Action(
        val state: StateName,
        val category: SiteSection,
        val type: String = "other"
    ) {
        /**
         * Example: CART_CONFIRMATION with CHECKOUT gives "Cart Confirmation (Checkout)", the same
         * format as WebPageDetails.viewName.
         */
        val stateName: String get() = "${state.displayName} (${category.displayName})"
    }
}
