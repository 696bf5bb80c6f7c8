/*
 * Turns screen visits and taps into Experience Data Model events for the Adobe Experience Platform
 * Edge Network. Constructing an instance registers the mobile SDK extensions and configures them
 * with the environment ID. The deep-link and foreground/background hooks forward to Assurance and
 * Lifecycle. Each onState method sends a page view under web.webPageDetails. Each onAction method
 * sends a web.webInteraction of type "other" with one link click, plus the action's state name and
 * category. Every one of them builds its nested map afresh, wraps it with ExperienceEvent.Builder,
 * hands it to Edge.sendEvent and only logs the returned handles.
 */
package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.identity.Identity

/**
 * Holds no mutable state. environmentId is read only inside init, where it is logged and handed to
 * MobileCore.configureWithAppID. Every tracking method below builds its payload purely from its
 * own arguments, so the methods may be called in any order and from any screen. The only ordering
 * the class sets up is that construction performs the extension registration that the Edge,
 * Lifecycle and Assurance calls depend on. A second instance would run registration and
 * configuration again with its own ID.
 */
class AdobeTrackingClient(private val environmentId: String) {
    companion object {
        /**
         * Log tag used by init, the lifecycle hooks and many of the methods; the others pass the
         * identical text as a literal, so all their info lines land under the same tag. Every
         * response callback logs under "Send XDM Event" instead, so filtering logcat by this tag
         * alone does not show the Edge responses.
         */
        private const val TAG = "AdobeTrackingClient"
    }

    /**
     * Runs once per instance, on construction. The Edge identity extension is imported as
     * Identity, while the core one is written with its full package name, because both classes
     * share the same simple name and could not both be imported. registerExtensions takes the
     * whole list at once and invokes the trailing lambda after registration has completed; that
     * lambda is where configuration is issued.
     */
    init {
        // The environment ID is written to the info log in full, which is the only place it
        // appears outside the configuration call.
        Log.i(TAG, "Initializing Tracking with environment '$environmentId'")
        // Registers both the Edge identity and the core identity extension
        MobileCore.registerExtensions(
            listOf(
                Assurance.EXTENSION,
                Edge.EXTENSION,
                Identity.EXTENSION,
                com.adobe.marketing.mobile.Identity.EXTENSION,
                UserProfile.EXTENSION,
                Lifecycle.EXTENSION,
                Signal.EXTENSION
            )
        ) {
            // Called from inside the registration callback, so the configuration for this
            // environment ID is requested only after all listed extensions are registered. The SDK
            // then fetches the remote configuration tied to that ID and the registered extensions
            // apply it. Moving this call out of the lambda would issue it without waiting for
            // registration.
            MobileCore.configureWithAppID(environmentId)
        }
    }

    fun onDeepLinkReceived(url: String) {
        Log.i(TAG, "Deep Link received: $url")
        // Hands the raw deep-link URL to Assurance, which reads its session parameters from it.
        // The URL is neither parsed nor checked here, so every link routed to this method is
        // attempted as an Assurance session.
        Assurance.startSession(url)
    }

    fun onEnterForeground() {
        Log.i(TAG, "Tracking session started")
        // null means no extra context data is attached to the lifecycle start. Paired with
        // onEnterBackground: a start after a pause resumes the same Lifecycle session or opens a
        // new one depending on the SDK's session timeout, so both hooks need to follow the app's
        // actual foreground and background transitions.
        MobileCore.lifecycleStart(null)
    }

    fun onEnterBackground() {
        Log.i(TAG, "Tracking session paused")
        // Records the pause that the next lifecycleStart measures against the session timeout; if
        // this call is skipped, the SDK has no pause to compare with when the app returns.
        MobileCore.lifecyclePause()
    }

    /**
     * Page-view event for the loading screen at app start. Its payload is the pattern most state
     * methods repeat: the login state sits under the tenant-specific top-level key as
     * user.loginStatus, and web.webPageDetails carries the display names of the state and site
     * section, the view name and a pageViews counter of 1. loginState is passed through exactly as
     * given, without checks.
     */
    fun onStateLoading(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i(TAG, "[State] Loading Screen (App Start)")

        // Nested Kotlin maps whose keys become XDM field paths, for example
        // web.webPageDetails.siteSection. A misspelled key still compiles and simply produces a
        // different path in the sent data. mapOf keeps insertion order, but the order of keys
        // carries no meaning for the event.
        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            )
        )

        // ExperienceEvent.Builder wraps the map as the event's XDM data. No free-form data or
        // dataset override is set on the builder, here or in any other method.
        val xdmEvent =
            ExperienceEvent
                .Builder()
                .setXdmSchema(eventData)
                .build()

        // Debug log written before the send; only this method writes one. Its first line uses the
        // siteSection value's own string form rather than its displayName. The event is formatted
        // with ExperienceEvent's toString.
        Log.d(
            "Request XDM Event Test", "${webPageDetails.siteSection}\n " +
                    "Received response for event 'product.review': %s".format(xdmEvent) + " "
        )

        // sendEvent returns at once; the lambda runs later with the list of event handles the Edge
        // Network returned for this request, here named it. The handles are only logged, so
        // callers get no result back from this method.
        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Country-selection screen at app start. It uses the same payload shape as onStateLoading,
     * without the pre-send debug log. Only the webPageDetails values passed in tell this event
     * apart from the loading and onboarding ones.
     */
    fun onStateOnCountrySelection(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i(TAG, "[State] Country Selection (App Start)")

        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            )
        )

        // Same builder call as above, written without the line break after the assignment; the
        // resulting event is the same.
        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Onboarding screen at app start. The map built below is key for key the same as in
     * onStateOnCountrySelection. What distinguishes the two in the data is only the stateName,
     * siteSection and viewName the caller puts into webPageDetails.
     */
    fun onStateOnBoarding(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i(TAG, "[State] Onboarding (App Start)")

        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            )
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Home welcome screen. Besides the usual page view, it reports orderCount under
     * spec.projectsCounter, so the field name in the data differs from the parameter name. The Int
     * is sent unchanged: 0 is sent as 0, and nothing here stops a negative value.
     */
    fun onStateWelcome(
        webPageDetails: TrackingService.WebPageDetails,
        orderCount: Int,
        loginState: String
    ) {
        Log.i(TAG, "[State] Welcome (Home)")

        // spec and user are siblings under the same tenant key and are built in one mapOf. Adding
        // another tenant field therefore means adding an entry inside this map rather than a
        // second top-level entry, which would replace the first.
        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "spec" to mapOf(
                    "projectsCounter" to orderCount,
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            )
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()
        // The handle list from the Edge response is logged and then discarded; nothing is stored
        // on the instance.
        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Shooting-instructions screen in the photo studio. From here on, most studio screens also
     * report the product. productListItems is a one-element list with the SKU set to productId and
     * quantity fixed at 1, and commerce.productViews is set to 1, so each such page view also
     * counts as one product view.
     */
    fun onStateShootingInstructions(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Shooting Instructions (Photo Studio)")

        // Three sibling blocks sit next to the tenant key: web for the page, productListItems for
        // the product and commerce for the product-view counter.
        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf("productViews" to mapOf("value" to 1)),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Camera screen. Its payload is identical in structure to onStateShootingInstructions.
     * productId is forwarded as the SKU unchanged, so an empty string is sent as an empty SKU.
     */
    fun onStateCamera(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Camera (Photo Studio)")

        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),
            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            ),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Passport-photo selection screen. It adds spec.pictureCount next to the login status, taking
     * the Int as given (for example 3 is sent as 3). It also carries the same single-product view
     * as the other studio screens.
     */
    fun onStatePassportPhotoSelection(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        pictureCount: Int,
        loginState: String
    ) {
        Log.i(TAG, "[State] Passport Photo (Photo Studio)")

        // spec and user are written on one line each. The structure matches onStateWelcome's
        // layout, with pictureCount in place of projectsCounter.
        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "spec" to mapOf("pictureCount" to pictureCount),
                "user" to mapOf("loginStatus" to loginState),
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf("productViews" to mapOf("value" to 1)),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Photo-selection screen. Same payload as onStateCamera; only the page details passed in
     * differ.
     */
    fun onStatePhotoSelection(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Photo Selection (Photo Studio)")

        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),
            "commerce" to mapOf(
                "productViews" to mapOf(
                    "value" to 1
                )
            ),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Biometric-check screen with the standard studio payload: one page view, one product line
     * with quantity 1 and a product-view counter of 1.
     */
    fun onStateBiometricCheck(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Biometric Check (Photo Studio)")

        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),
            "commerce" to mapOf("productViews" to mapOf("value" to 1)),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * Success screen of the studio flow. The product is reported again with quantity 1 and one
     * product view. No order or purchase fields are set here; those appear only in
     * onStateOrderConfirmation.
     */
    fun onStateSuccess(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Success (Photo Studio)")
        val eventData = mapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState,
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf("value" to 1),
                ),
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),
            "commerce" to mapOf("productViews" to mapOf("value" to 1)),
        )

        val xdmEvent = ExperienceEvent
            .Builder()
            .setXdmSchema(eventData)
            .build()

        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * State: Shared view → Photo Studio
     * Fail
     */
    fun onStateFail(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        failureReasons: String,
        loginState: String
    ) {
        // Failure screen of the studio flow. It adds spec.failureReason, a single string taken as
        // is, so several reasons must already be combined by the caller. The key differs from the
        // spec.failureMessage field that onStateFailureMessage sends.
        Log.i("AdobeTrackingClient", "[State] Fail (Photo Studio)")
        // mutableMapOf infers the value type Any from the mixed entries, which setXdmSchema
        // accepts. No entries are added after this point.
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "spec" to mapOf(
                    "failureReason" to failureReasons
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "productViews" to mapOf(
                    "value" to 1
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        // Uses String.format rather than the .format extension of the earlier methods; both
        // produce the same log text from the handle list.
        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", data.toString()));
        }
    }

    /**
     * State: Shared view → Photo Studio
     * Product Type Selection
     */
    fun onStateProductTypeSelection(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        // Product-type selection screen. It records the page view and a product view for
        // productId, but not which type was picked; that choice is sent by
        // onActionProductTypeSelected as action.productType.
        Log.i("AdobeTrackingClient", "[State] Product Type Selection (Photo Studio)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "productViews" to mapOf(
                    "value" to 1
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", data.toString()));
        }
    }


    /**
     * State: Cart → Overview
     */
    fun onStateCartOverview(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        loginState: String
    ) {
        // Cart overview in checkout. Unlike the studio screens, commerce carries productListViews
        // instead of productViews. It adds shipping.shippingMethod with the string passed in,
        // unchecked.
        Log.i("AdobeTrackingClient", "[State] Cart Overview (Checkout)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "productListViews" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                )
            )
        )
        // The map becomes the event here. The same three steps (map, builder, sendEvent) are
        // repeated in each checkout method, so a change to a shared field has to be made in each
        // of them.
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", data.toString()));
        }
    }

    /**
     * State: Cart → Confirmation
     */
    fun onStateCartConfirmation(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        currencyCode: String,
        paymentAmount: Double,
        paymentType: String?,
        loginState: String
    ) {
        // Cart confirmation. The commerce block reports one checkout, the shipping method, and an
        // order whose payments list holds exactly one entry, built just below.
        Log.i("AdobeTrackingClient", "[State] Cart Confirmation (Checkout)")
        // isNullOrEmpty is true for both null and "", so either yields a payment with currency and
        // amount only. Its contract smart-casts paymentType to String in the else branch, so the
        // map holds no null. Example: ("EUR", 19.9, null) gives {currencyCode=EUR,
        // paymentAmount=19.9}; with "invoice" a third key, paymentType=invoice, is added.
        val payment = if (paymentType.isNullOrEmpty()) {
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount
            )
        } else {
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType
            )
        }
        // The chosen payment map goes into order.payments as a one-element list. Amounts stay
        // Double, so 19.9 is sent as a number, not as a string.
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "checkouts" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                ),
                "order" to mapOf(
                    "payments" to listOf(
                        payment
                    )
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        // The response log drops the fixed event label the earlier methods use and prints only the
        // handle list.
        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", data.toString()));
        }
    }

    /**
     * State: Cart → Newsletter Information
     */
    fun onStateNewsLetterInformation(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        currencyCode: String,
        paymentAmount: Double,
        paymentType: String,
        loginState: String
    ) {
        // Newsletter-information step of checkout. It uses the same commerce block as
        // onStateCartConfirmation, but paymentType is a non-null String and always included. An
        // empty string is therefore sent as an empty paymentType rather than left out.
        Log.i("AdobeTrackingClient", "[State] Newsletter Information (Checkout)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "checkouts" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                ),
                "order" to mapOf(
                    "payments" to listOf(
                        mapOf(
                            "currencyCode" to currencyCode,
                            "paymentAmount" to paymentAmount,
                            "paymentType" to paymentType
                        )
                    )
                )
            )
        )
        // Built exactly like the other checkout steps; the payment list again holds a single
        // entry.
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", data.toString()));
        }
    }

    /**
     * State: Shared view → Store Finder
     */
    fun onStateStoreFinder(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        loginState: String
    ) {
        // Store finder reached from the studio. It reports a checkout and the shipping method but
        // no order or payment data, and it still carries the product line with a quantity of 1.
        Log.i("AdobeTrackingClient", "[State] Store Finder (Photo Studio)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "checkouts" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", data.toString()));
        }
    }

    /**
     * State: Cart → Login
     */
    fun onStateLogin(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        currencyCode: String,
        loginState: String
    ) {
        // Login step of checkout. The single payment entry holds currency and amount only; there
        // is no paymentType parameter. productId and shippingMethod are both Strings, so swapping
        // them at a call site still compiles and sends each value under the other's field.
        Log.i("AdobeTrackingClient", "[State] Login (Checkout)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "checkouts" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                ),
                "order" to mapOf(
                    "payments" to listOf(
                        mapOf(
                            "currencyCode" to currencyCode,
                            "paymentAmount" to paymentAmount
                        )
                    )
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", data.toString()));
        }
    }

    /**
     * State: Cart → Registration
     */
    fun onStateRegistration(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        currencyCode: String,
        loginState: String
    ) {
        // Registration step. The payload is the same as onStateLogin's, so only webPageDetails
        // separates the two in the data. The parameter order also matches, with paymentAmount
        // before currencyCode.
        Log.i("AdobeTrackingClient", "[State] Registration (Checkout)")
        val xdmEvent = mutableMapOf(
            "_cewecolorde" to mapOf(
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),
            "web" to mapOf(
                "webPageDetails" to mapOf(
                    "name" to webPageDetails.stateName.displayName,
                    "siteSection" to webPageDetails.siteSection.displayName,
                    "viewName" to webPageDetails.viewName,
                    "pageViews" to mapOf(
                        "value" to 1
                    )
                )
            ),
            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1
                )
            ),
            "commerce" to mapOf(
                "checkouts" to mapOf(
                    "value" to 1
                ),
                "shipping" to mapOf(
                    "shippingMethod" to shippingMethod
                ),
                "order" to mapOf(
                    "payments" to listOf(
                        mapOf(
                            "currencyCode" to currencyCode,
                            "paymentAmount" to paymentAmount
                        )
                    )
                )
            )
        )
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        Edge.sendEvent(event) { data ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", data.toString()));
        }
    }

    /**
     * Billing-address step. The map is a HashMap filled with put inside apply. Its payment entry
     * carries paymentAmount alone, with no currency code, and there is no currencyCode parameter
     * that could supply one.
     */
    fun onStateBillingAddress(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Billing Address (Checkout)")
        // HashMap<String, Any> rules out null values at compile time, and every value put here is
        // non-null.
        val xdm = HashMap<String, Any>().apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
            put("productListItems",
                listOf(mapOf("SKU" to productId,
                    "quantity" to 1)))
            put("commerce",
                mapOf("checkouts" to mapOf("value" to 1),
                    "shipping" to mapOf("shippingMethod" to shippingMethod),
                    "order" to
                            mapOf("payments" to
                                    listOf(mapOf("paymentAmount" to paymentAmount)))))
        }

        // The event is built inline in the call. The callback's parameter is the same handle list,
        // here named list.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * Payment-method selection in checkout. The payment entry includes paymentType only when it is
     * neither null nor empty. This is the same rule as onStateCartConfirmation, with the condition
     * written the other way round.
     */
    fun onStatePaymentMethodSelection(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        currencyCode: String,
        paymentAmount: Double,
        paymentType: String?,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Payment Method Selection (Checkout)")
        // Negated isNullOrEmpty, with the same smart cast as before. Example: paymentType
        // "invoice" takes the first branch and gives three keys; null or "" takes the else branch
        // and gives two. The if is used as an expression, so both branches must produce a map.
        val paymentDetails = if (!paymentType.isNullOrEmpty())
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType)
        else
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount)

        val xdm = HashMap<String, Any>().apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
            put("productListItems",
                listOf(mapOf("SKU" to productId, "quantity" to 1)))
            // commerce combines one checkout, the shipping method and the single chosen payment
            // entry inside order.payments.
            put("commerce",
                mapOf("checkouts" to mapOf("value" to 1),
                    "shipping" to mapOf("shippingMethod" to shippingMethod),
                    "order" to mapOf("payments" to listOf(paymentDetails))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * Payment step of checkout. It sends the same structure as onStatePaymentMethodSelection. Here
     * the HashMap is created first and filled afterwards, which does not change the result, since
     * nothing is sent before the apply block ends.
     */
    fun onStatePayment(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        currencyCode: String,
        paymentAmount: Double,
        paymentType: String?,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Payment (Checkout)")
        val xdm = HashMap<String, Any>()
        val paymentDetails = if (!paymentType.isNullOrEmpty())
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType)
        else
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount)

        // apply runs with xdm as receiver, so every put below lands in the map created above.
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
            put("productListItems",
                listOf(mapOf("SKU" to productId,
                    "quantity" to 1)))
            put("commerce",
                mapOf("checkouts" to mapOf("value" to 1),
                    "shipping" to mapOf("shippingMethod" to shippingMethod),
                    "order" to
                            mapOf("payments" to
                                    listOf(paymentDetails))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * Order confirmation, the only method that reports a purchase: commerce.purchases is 1, and
     * the order carries payments, currencyCode, priceTotal and the optional discount and purchase
     * ID. There is no checkouts counter here. The product's price and the total are also copied
     * into analytics custom dimensions as strings.
     */
    fun onStateOrderConfirmation(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        currencyCode: String,
        paymentAmount: Double,
        paymentType: String?,
        discountAmount: Double?,
        priceTotal: Double,
        purchaseId: String?,
        productPrice: Double,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Order Confirmation (Checkout)")
        val xdm = HashMap<String, Any>()
        // Same payment rule as the other checkout steps: paymentType is added only when it is
        // non-empty.
        val paymentDetails = if (!paymentType.isNullOrEmpty())
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType)
        else
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount)

        // Order fields are collected in their own HashMap so that the nullable discount and
        // purchase ID can be added only when present. A single mapOf literal would have to contain
        // null for them.
        val order = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            // Filled inside xdm.apply but before the commerce map that references it is put, so
            // the order is complete when it is attached. The put calls inside the nested apply go
            // to order, because the innermost receiver wins in Kotlin.
            order.apply {
                put(
                    "payments",
                    listOf(paymentDetails)
                )
                // currencyCode is stored twice: once at order level here and once inside the
                // payment entry.
                put("currencyCode", currencyCode)
                put(
                    "priceTotal",
                    priceTotal
                )
                // A null discount leaves the key out entirely; 0.0 is not null and is sent as 0.0.
                discountAmount?.let {
                    put(
                        "discountAmount",
                        it
                    )
                }
                // Stored under purchaseID, with capital ID. A null purchaseId omits the key.
                purchaseId?.let { put("purchaseID", it) }
            }
            // commerce combines the order, one purchase and the shipping method. The shipping map
            // is a HashMap built with apply that holds just that one key.
            put("commerce",
                mapOf("order" to order,
                    "purchases" to mapOf("value" to 1),
                    "shipping" to HashMap<String, Any>().apply {
                        put(
                            "shippingMethod",
                            shippingMethod
                        )
                    }))
            // The product line's priceTotal is productPrice, while order.priceTotal is the
            // priceTotal parameter. The eVars repeat them as text via toString: productPrice
            // 12.95, quantity 1 and priceTotal 15.9 become "12.95", "1" and "15.9".
            // Double.toString prints 10.0 as "10.0", not "10".
            put("productListItems",
                listOf(mapOf("SKU" to productId,
                    "priceTotal" to productPrice,
                    "quantity" to 1,
                    "_experience" to
                            mapOf("analytics" to
                                    mapOf("customDimensions" to
                                            mapOf("eVars" to
                                                    mapOf("eVar14" to productPrice.toString(),
                                                        "eVar15" to 1.toString(),
                                                        "eVar16" to priceTotal.toString())))))))
            // web is added last. HashMap keeps no insertion order, so the sequence of put calls
            // does not affect the data.
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * Page view that attaches an option to the product line. selectedOptions holds one entry whose
     * attribute is the printed string and whose value is the Boolean as text, for example false
     * becomes "false". There is no commerce block, so unlike the studio screens no product view is
     * counted.
     */
    fun onStateCeweWallet(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        printed: String,
        value: Boolean,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Payment (Checkout)")
        val xdm = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            // The product line keeps quantity 1 and adds the option list. The structure matches
            // the one the order-ID and delete-project actions send.
            put("productListItems",
                listOf(mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                    "selectedOptions" to
                            listOf(mapOf("attribute" to printed,
                                "value" to
                                        value.toString())))))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * General info page: only the login status and the page details, with no product or commerce
     * data. The following info pages send this exact structure, so each one is identified solely
     * by the webPageDetails the caller passes.
     */
    fun onStateInfo(
        webPageDetails: TrackingService.WebPageDetails,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Info (General)")
        val xdm = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        // The response log reuses the fixed label text of the early state methods; only the handle
        // list varies.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", list.toString()))
        }
    }

    /**
     * About page, with the same minimal payload as onStateInfo.
     */
    fun onStateInfoAbout(
        webPageDetails: TrackingService.WebPageDetails,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] About (General)")
        val xdm = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", list.toString()))
        }
    }

    /**
     * About-company page. The payload shape is identical, so it again depends on webPageDetails to
     * tell it apart.
     */
    fun onStateInfoAboutCompany(
        webPageDetails: TrackingService.WebPageDetails,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] About Company (General)")
        val xdm = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", list.toString()))
        }
    }

    /**
     * Legal-notice page, with the same minimal page view.
     */
    fun onStateInfoLegalNotice(
        webPageDetails: TrackingService.WebPageDetails,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Legal Notice (General)")
        val xdm = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
        }

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", list.toString()))
        }
    }

    /**
     * Business-terms page. From here the info pages build a MutableMap<String, Any?> and assign by
     * index, which is the same as put. The declared nullable value type would allow null, but none
     * of the assigned values is null.
     */
    fun onStateInfoTerms(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] General Business Terms (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        // Built and sent in one expression; the lambda after the closing parenthesis is the
        // completion callback.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Privacy-policy page, with the same structure as onStateInfoTerms.
     */
    fun onStateInfoPrivacy(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Privacy Policy (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Retail-partners page, with the same two top-level entries as the other info pages.
     */
    fun onStateInfoRetailPartners(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Retail Partners (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Onboarding page under the general section. Its payload matches onStateOnBoarding's, so the
     * two differ only in the webPageDetails values the caller supplies.
     */
    fun onStateInfoOnboarding(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Onboarding (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * My-account page. The login status is sent as given, whatever string the caller holds.
     */
    fun onStateInfoMyAccount(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] My Account (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Contact page, with the same minimal page view.
     */
    fun onStateInfoContact(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Contact (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Country selection under general info. Unlike onActionCountrySelected, it sends no country
     * code, only the page view.
     */
    fun onStateInfoCountrySelection(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Country Selection (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Store finder under general info. It has no product, shipping or checkout data, in contrast
     * to onStateStoreFinder.
     */
    fun onStateInfoStoreFinder(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Store Finder (General)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Global failure-message screen. spec.failureMessage holds the failure string unchanged; this
     * is a different field from the spec.failureReason of onStateFail, and there is no product
     * data.
     */
    fun onStateFailureMessage(webPageDetails: TrackingService.WebPageDetails, failure: String, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Failure Message (Global)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "spec" to mapOf(
                "failureMessage" to failure,
            ),
            "user" to mapOf(
                "loginStatus" to loginState,
            ),
        )
        data["web"] = mapOf(
            "webPageDetails" to mapOf(
                "name" to webPageDetails.stateName.displayName,
                "siteSection" to webPageDetails.siteSection.displayName,
                "viewName" to webPageDetails.viewName,
                "pageViews" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

    /**
     * Action event for a chosen country. Action events carry the action's stateName as is and its
     * category's displayName, and use web.webInteraction with type "other" and one link click
     * instead of a page view. uppercase() is locale-independent in Kotlin, so "de" always becomes
     * "DE", even on devices with a Turkish locale.
     */
    fun onActionCountrySelected(countryCode: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Country Selected (Home)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName,
            ),
            "spec" to mapOf(
                "country" to countryCode.uppercase(),
            ),
            "user" to mapOf(
                "loginStatus" to loginState,
            ),
        )
        // The interaction name is a fixed literal, so every call is reported under the same name
        // whatever country was chosen; the country itself travels in spec.country.
        data["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Country Selected",
                "type" to "other",
                "linkClicks" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * Onboarding skipped. spec.onboardingStep carries the step Int unchanged, so whether the first
     * step is 0 or 1 is set by the caller alone.
     */
    fun onActionOnboardingSkipped(onboardingStep: Int, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Onboarding (App Start)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName,
            ),
            "spec" to mapOf(
                "onboardingStep" to onboardingStep,
            ),
            "user" to mapOf(
                "loginStatus" to loginState,
            ),
        )
        data["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Onboarding Skipped",
                "type" to "other",
                "linkClicks" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * Onboarding finished: action and login state only, with no spec fields. Its log line matches
     * onActionOnboardingSkipped's, so logcat does not show which of the two ran; the interaction
     * name in the event does.
     */
    fun onActionOnboardingFinished(loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Onboarding (App Start)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName,
            ),
            "user" to mapOf(
                "loginStatus" to loginState,
            ),
        )
        data["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Onboarding Finished",
                "type" to "other",
                "linkClicks" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * Privacy policy accepted. Same shape as onActionOnboardingFinished, with its own interaction
     * name.
     */
    fun onActionPrivacyPolicyAccepted(loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Privacy Policy Accepted (App Start)")
        val data: MutableMap<String, Any?> = HashMap()
        data["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName,
            ),
            "user" to mapOf(
                "loginStatus" to loginState,
            ),
        )
        data["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Privacy Policy Accepted",
                "type" to "other",
                "linkClicks" to mapOf(
                    "value" to 1,
                )
            )
        )
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * Camera access permitted. This and the photo-studio actions after it also attach the product
     * line and a product-view counter of 1, so each such tap adds one product view as well as one
     * link click.
     */
    fun onActionCameraAccessPermitted(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Camera Access Permitted")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
               "webInteraction" to mapOf(
                   "name" to "Camera Access Permitted",
                   "type" to "other",
                   "linkClicks" to mapOf(
                         "value" to 1
                   )
               )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            // it is the handle list; logging is its only use.
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Camera access denied. Same payload as onActionCameraAccessPermitted, apart from the
     * interaction name.
     */
    fun onActionCameraAccessDenied(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Camera Access Denied")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Camera Access Denied",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Camera switched. The log text says "Tapped", while the interaction name sent is "Camera
     * Changed".
     */
    fun onActionCameraChanged(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Camera Changed Tapped")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Camera Changed",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Take-picture tap on the camera screen. Two later methods send the same interaction name
     * "Take Picture Tapped". This one has no pictureCount, and otherwise the three are told apart
     * only by the action passed in.
     */
    fun onActionTakePictureTapped(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Take Picture Tapped")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Take Picture Tapped",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Select-photo tap, with the standard product action payload.
     */
    fun onActionSelectPhotoTapped(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Select Photo Tapped")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Select Photo Tapped",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Picture taken, with the product action payload. Whether the picture was kept is not part of
     * this event.
     */
    fun onActionPictureTaken(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Picture Taken (Photo Studio)")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Picture Taken",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }

    /**
     * Country chosen on the home screen. The payload is identical to onActionCountrySelected's,
     * including the interaction name and the uppercased code, so the two can be told apart only
     * through the action argument.
     */
    fun onActionCountryInHomeSelected(countryCode: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Country Selected (Home)")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "spec" to mapOf(
                    "country" to countryCode.uppercase()
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Country Selected",
                    "type" to "other",
                    "linkClicks" to mapOf(
                        "value" to 1
                    )
                )
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Instructions requested, with the standard product action payload.
     */
    fun onActionInstructionsRequested(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Instructions Requested (Photo Studio)")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Instructions Requested",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Instructions swiped on the camera screen. The interaction name equals that of the
     * recording-info variant, so which screen the swipe came from shows in the data only through
     * action.stateName and category.
     */
    fun onActionShootingInstructionsSwipedInCameraScreen(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Shooting Instructions Swiped in Camera Screen (Photo Studio)")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Instructions Swiped",
                    "type" to "other",
                    "linkClicks" to mapOf(
                         "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * Same event as the camera-screen swipe; only its log line and the action argument differ.
     */
    fun onActionShootingInstructionsSwipedInRecordingInfoScreen(productId: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Shooting Instructions Swiped (Photo Studio)")

        // Build the XDM schema as nested maps
        val xdmSchema = hashMapOf(
            "_cewecolorde" to mapOf(
                "action" to mapOf(
                    "stateName" to action.stateName,
                    "category" to action.category.displayName
                ),
                "user" to mapOf(
                    "loginStatus" to loginState
                )
            ),

            "web" to mapOf(
                "webInteraction" to mapOf(
                    "name" to "Instructions Swiped",
                    "type" to "other",
                    "linkClicks" to mapOf(
                          "value" to 1
                    )
                )
            ),

            "productListItems" to listOf(
                mapOf(
                    "SKU" to productId,
                    "quantity" to 1,
                )
            ),

            "commerce" to mapOf(
                "productViews" to mapOf("value" to 1)
            )
        )

        // Send the event to the AEP Edge
        Edge.sendEvent(
            ExperienceEvent.Builder().setXdmSchema(xdmSchema).build()
        ) {
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }

        /**
         * Camera done. The whole map is written inline in the builder call instead of in a local
         * variable; the structure is the standard product action.
         */
        fun onActionCameraDone(productId: String, loginState: String, action: TrackingService.Action) {
                Log.i("AdobeTrackingClient", "[Action] Camera Done (Photo Studio)")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Camera Done",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }
            
            /**
             * Take-picture tap from photo selection. It adds spec.pictureCount, for example 2 when
             * the caller passes 2, next to the action and login status. Apart from that it matches
             * onActionTakePictureTapped, including the interaction name.
             */
            fun onActionTakePictureTappedInPhotoSelection(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              Log.i("AdobeTrackingClient", "[Action] Take Picture Tapped")
              Edge.sendEvent(
                  ExperienceEvent.Builder()
                      .setXdmSchema(
                          hashMapOf(
                              "_cewecolorde" to mapOf(
                                  "action" to mapOf(
                                      "stateName" to action.stateName,
                                      "category" to action.category.displayName
                                  ),
                                  "spec" to mapOf(
                                      "pictureCount" to pictureCount
                                  ),
                                  "user" to mapOf(
                                      "loginStatus" to loginState
                                  )
                              ),
                              "web" to mapOf(
                                  "webInteraction" to mapOf(
                                      "name" to "Take Picture Tapped",
                                      "type" to "other",
                                      "linkClicks" to mapOf("value" to 1)
                                  )
                              ),
                              "productListItems" to listOf(
                                  mapOf(
                                      "SKU" to productId,
                                      "quantity" to 1
                                  )
                              ),
                              "commerce" to mapOf(
                                  "productViews" to mapOf(
                                      "value" to 1
                                  )
                              )
                          )
                      )
                      .build()
              ) { handles ->
                  Log.d(
                      "Send XDM Event",
                      String.format("Received response for event : %s", handles.toString())
                  )
              }
          }
          
          /**
           * Passport photo selected, with pictureCount as given by the caller and the standard
           * product line.
           */
          fun onActionPassportPhotoSelected(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              Log.i("AdobeTrackingClient", "[Action] Passport Photo Selected")
              Edge.sendEvent(
                  ExperienceEvent.Builder()
                      .setXdmSchema(
                          hashMapOf(
                              "_cewecolorde" to mapOf(
                                  "action" to mapOf(
                                      "stateName" to action.stateName,
                                      "category" to action.category.displayName
                                  ),
                                  "spec" to mapOf(
                                      "pictureCount" to pictureCount
                                  ),
                                  "user" to mapOf(
                                      "loginStatus" to loginState
                                  )
                              ),
                              "web" to mapOf(
                                  "webInteraction" to mapOf(
                                      "name" to "Passport Photo Selected",
                                      "type" to "other",
                                      "linkClicks" to mapOf("value" to 1)
                                  )
                              ),
                              "productListItems" to listOf(
                                  mapOf(
                                      "SKU" to productId,
                                      "quantity" to 1
                                  )
                              ),
                              "commerce" to mapOf(
                                  "productViews" to mapOf(
                                      "value" to 1
                                  )
                              )
                          )
                      )
                      .build()
              ) { handles ->
                  Log.d(
                      "Send XDM Event",
                      String.format("Received response for event : %s", handles.toString())
                  )
              }
          }
          
          /**
           * Passport photo deleted. pictureCount is sent unchanged, so whether it is the count
           * before or after the deletion depends only on the caller.
           */
          fun onActionPassportPhotoDeleted(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              Log.i("AdobeTrackingClient", "[Action] Passport Photo Deleted")
              Edge.sendEvent(
                  ExperienceEvent.Builder()
                      .setXdmSchema(
                          hashMapOf(
                              "_cewecolorde" to mapOf(
                                  "action" to mapOf(
                                      "stateName" to action.stateName,
                                      "category" to action.category.displayName
                                  ),
                                  "spec" to mapOf(
                                      "pictureCount" to pictureCount
                                  ),
                                  "user" to mapOf(
                                      "loginStatus" to loginState
                                  )
                              ),
                              "web" to mapOf(
                                  "webInteraction" to mapOf(
                                      "name" to "Passport Photo Deleted",
                                      "type" to "other",
                                      "linkClicks" to mapOf("value" to 1)
                                  )
                              ),
                              "productListItems" to listOf(
                                  mapOf(
                                      "SKU" to productId,
                                      "quantity" to 1
                                  )
                              ),
                              "commerce" to mapOf(
                                  "productViews" to mapOf(
                                      "value" to 1
                                  )
                              )
                          )
                      )
                      .build()
              ) { handles ->
                  Log.d(
                      "Send XDM Event",
                      String.format("Received response for event : %s", handles.toString())
                  )
              }
          }
          
            /**
             * Photo-expiration notice acknowledged, with the standard product action payload.
             */
            fun onActionPhotoExpirationUnderstood(productId: String, loginState: String, action: TrackingService.Action) {
                Log.i("AdobeTrackingClient", "[Action] Photo Expiration Understood (Photo Studio)")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Photo Expiration Understood",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }
            
            /**
             * Take-picture tap from validation. Same payload as onActionTakePictureTapped, without
             * pictureCount.
             */
            fun onActionTakePictureTappedInValidation(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                Log.i("AdobeTrackingClient", "[Action] Take Picture Tapped")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Take Picture Tapped",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }
            
            /**
             * Passport photo chosen, with the standard product action.
             */
            fun onActionPassportPhotoChosen(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                Log.i("AdobeTrackingClient", "[Action] Passport Photo Chosen")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Passport Photo Chosen",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }
            
            /**
             * Use-anyway tap, with the standard product action payload.
             */
            fun onActionUsePassportPhotoAnywayTapped(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                Log.i("AdobeTrackingClient", "[Action] Use Passport Photo Anyway Tapped")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Use Passport Photo Anyway Tapped",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }
            
            /**
             * Choose-different-photo tap, with the standard product action payload.
             */
            fun onActionChooseDifferentPhotoTapped(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                Log.i("AdobeTrackingClient", "[Action] Choose Different Photo Tapped")
                Edge.sendEvent(
                    ExperienceEvent.Builder()
                        .setXdmSchema(
                            hashMapOf(
                                "_cewecolorde" to mapOf(
                                    "action" to mapOf(
                                        "stateName" to action.stateName,
                                        "category" to action.category.displayName
                                    ),
                                    "user" to mapOf(
                                        "loginStatus" to loginState
                                    )
                                ),
                                "web" to mapOf(
                                    "webInteraction" to mapOf(
                                        "name" to "Choose Different Photo Tapped",
                                        "type" to "other",
                                        "linkClicks" to mapOf("value" to 1)
                                    )
                                ),
                                "productListItems" to listOf(
                                    mapOf(
                                        "SKU" to productId,
                                        "quantity" to 1
                                    )
                                ),
                                "commerce" to mapOf(
                                    "productViews" to mapOf(
                                        "value" to 1
                                    )
                                )
                            )
                        )
                        .build()
                ) { handles ->
                    Log.d(
                        "Send XDM Event",
                        String.format("Received response for event : %s", handles.toString())
                    )
                }
            }

    // --- Action-Tracking: Send Feedback Tapped

    fun onActionSendFeedbackTappedOnSuccess(productId : String, loginState : String, action: TrackingService.Action) {
        // Send-feedback tap on the success screen. The failure-screen variant sends the identical
        // map, so the screen shows up only in the action passed in.
        Log.i(TAG, "[Action] Send Feedback Tapped on Success")

        // Declared as MutableMap<String, Any> and filled key by key, so every value must be
        // non-null.
        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Send Feedback Tapped",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    fun onActionSendFeedbackTappedOnFailure(productId : String, loginState : String, action: TrackingService.Action) {
        // Same event as onActionSendFeedbackTappedOnSuccess, with its own log line.
        Log.i(TAG, "[Action] Send Feedback Tapped on Failure")

        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Send Feedback Tapped",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    // --- Action-Tracking: Feedback Transmitted

    fun onActionFeedbackTransmittedOnSuccess(productId: String, commentAdded: Boolean, loginState: String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Feedback Transmitted (Photo Studio)")

        // commentAdded maps to a label: true gives "Commented", false gives "Not commented". The
        // feedback text itself is never sent.
        val feedbackText = if (commentAdded) "Commented" else "Not commented"
        val xdmData: MutableMap<String, Any> = HashMap()
        // Here spec follows user; order within the map has no effect on the event.
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "user" to mapOf("loginStatus" to loginState),
            "spec" to mapOf(
                "feedback" to feedbackText
            )
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Feedback Transmitted",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    fun onActionFeedbackTransmittedOnFailure(productId: String, commentAdded: Boolean, loginState: String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Feedback Transmitted (Photo Studio)")

        // Same mapping as on the success screen, so both variants produce identical events for the
        // same inputs.
        val feedbackText = if (commentAdded) "Commented" else "Not commented"
        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "user" to mapOf("loginStatus" to loginState),
            "spec" to mapOf(
                "feedback" to feedbackText
            )
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Feedback Transmitted",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    // --- Action-Tracking: Product Type Selected

    fun onActionProductTypeSelected(productId: String, productType: String, loginState: String, action: TrackingService.Action) {
        // Product type selected. productType is placed inside the action map next to stateName and
        // category, not under spec, and the product line with a product view is attached as well.
        Log.i(TAG, "[Action] Feedback Transmitted (Photo Studio)")

        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName, "productType" to productType),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Product Type Selected",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    // --- Action-Tracking: Voucher Code Failed

    fun onActionVoucherCodeFailed(productId: String, failureID: String, shippingMethod: String, currencyCode: String, paymentAmount: Double, paymentType:String, loginState: String, action: TrackingService.Action) {
        // Voucher code rejected during checkout. failureID goes to spec.voucherCodeFailureReason
        // unchanged. The payment entry always includes paymentType, which is non-null here, and
        // there is no checkouts counter, unlike the checkout steps around it.
        Log.i(TAG, "[Action] Voucher Code Failed (Checkout)")

        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "spec" to mapOf(
                "voucherCodeFailureReason" to failureID
            ),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Voucher Code Failed",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "shipping" to mapOf("shippingMethod" to shippingMethod),
            "order" to mapOf(
                "payments" to listOf(
                    mapOf(
                        "currencyCode" to currencyCode,
                        "paymentAmount" to paymentAmount,
                        "paymentType" to paymentType
                    )
                )
            )
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    // --- Action-Tracking: Buy Now Tapped

    fun onActionBuyNowTapped(productId: String, newsLetterRegistration: Boolean, shippingMethod: String, currencyCode: String, paymentAmount: Double, paymentType:String?, loginState: String, action: TrackingService.Action) {
        // Buy-now tap. The newsletter flag is sent as text under spec.newsletterRegistration, for
        // example true as "true". commerce reports one checkout, the shipping method and the
        // single payment entry.
        Log.i(TAG, "[Action] Buy Now Tapped (Checkout)")

        // The payment type is only reported when one is known
        val ordersPayments = if (paymentType.isNullOrEmpty()) {
            // Taken for both null and an empty string, so "" counts as unknown and no empty
            // paymentType is sent from this method.
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount
            )
        } else {
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType
            )
        }

        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "spec" to mapOf("newsletterRegistration" to newsLetterRegistration.toString()),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Buy Now Tapped",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf("shippingMethod" to shippingMethod),
            "order" to mapOf(
                "payments" to listOf(
                    ordersPayments
                )
            )
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    // --- Action-Tracking: Location Access Permitted

    fun onActionLocationAccessPermitted(productId: String, shippingMethod: String, loginState: String, action: TrackingService.Action) {
        // Location access permitted in checkout: one checkout and the shipping method, with no
        // payment data.
        Log.i(TAG, "[Action] Location Access Permitted (Checkout)")

        val xdmData: MutableMap<String, Any> = HashMap()
        xdmData["_cewecolorde"] = mapOf(
            "action" to mapOf("stateName" to action.stateName, "category" to action.category.displayName),
            "user" to mapOf("loginStatus" to loginState)
        )
        xdmData["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Location Access Permitted",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        xdmData["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf("shippingMethod" to shippingMethod)
        )

        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * Location access denied. Same payload as the permitted case, apart from the interaction name.
     */
    fun onActionLocationAccessDenied(
        productId: String,
        shippingMethod: String,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] Location Access Denied (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Location Access Denied",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1,
            )
        )

        xdm["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf(
                "shippingMethod" to shippingMethod,
            )
        )
        // java.lang.String.format is called directly here; it gives the same text as the
        // String.format used elsewhere.
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Login succeeded during checkout. The payment entry has currency and amount but no type,
     * matching onStateLogin's commerce block.
     */
    fun onActionLoginSuccessful(
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        currencyCode: String,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] Login (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Login Successful",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1,
            )
        )

        xdm["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf(
                "shippingMethod" to shippingMethod,
            ),
            "order" to mapOf(
                "payments" to listOf(
                    mapOf(
                        "currencyCode" to currencyCode,
                        "paymentAmount" to paymentAmount
                    )
                )
            )
        )
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Registration succeeded. The payload is identical to onActionLoginSuccessful's, apart from
     * the interaction name.
     */
    fun onActionRegistrationSuccessful(
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        currencyCode: String,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] Registration (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Registration Successful",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1,
            )
        )

        xdm["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf(
                "shippingMethod" to shippingMethod,
            ),
            "order" to mapOf(
                "payments" to listOf(
                    mapOf(
                        "currencyCode" to currencyCode,
                        "paymentAmount" to paymentAmount
                    )
                )
            )
        )
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Download of the passport photo: a checkout counter of 1 and the product line, but no
     * shipping or payment fields.
     */
    fun onActionDownloadPassportPhoto(
        productId: String,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] Download Passport Photo (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Download Passport Photo",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1,
            )
        )

        xdm["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
        )
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Order ID copied. Its log label matches the two delete-project methods, so logcat alone
     * doesn't tell them apart; the interaction name in the event does.
     */
    fun onActionOrderIdCopied(
        productId: String,
        printed: String,
        value: Boolean,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] CEWE Wallet (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Order ID Copied",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        // Here productListItems is a one-element list. The Boolean becomes a string under
        // selectedOptions, e.g. true is sent as "true", keyed by the printed attribute.
        xdm["productListItems"] = listOf(mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

                )
            )
        ))
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Delete-project tap. The product line carries the same selectedOptions entry as
     * onActionOrderIdCopied, with the Boolean turned into "true" or "false".
     */
    fun onActionDeleteProjectTapped(
        productId: String,
        printed: String,
        value: Boolean,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] CEWE Wallet (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Delete Project Tapped",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

                )
            )
        ))
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

    /**
     * Delete confirmed. The payload matches the tap's apart from the interaction name, so a tap
     * followed by a confirmation yields two events that differ only there and in the action.
     */
    fun onActionDeleteProjectConfirmed(
        productId: String,
        printed: String,
        value: Boolean,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] CEWE Wallet (Checkout)")
        val xdm: MutableMap<String, Any> = HashMap()
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Delete Project Confirmed",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        xdm["productListItems"] = listOf(mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

                )
            )
        ))
        Edge.sendEvent(
            ExperienceEvent.Builder()
                .setXdmSchema(xdm)
                .build()
        ) { list ->
            Log.d(
                "Send XDM Event",
                java.lang.String.format("Received response for event : %s", list.toString())
            )
        }
    }

}
