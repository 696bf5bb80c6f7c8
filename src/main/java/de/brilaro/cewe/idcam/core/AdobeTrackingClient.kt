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
 * Sends app lifecycle and screen-view events through the Adobe Experience Platform Mobile SDK.
 * Each construction runs the extension registration and configuration in init again, so one
 * instance per process is expected.
 */
class AdobeTrackingClient(private val environmentId: String) {
    companion object {
        private const val TAG = "AdobeTrackingClient"
    }

    /**
     * The environment ID is logged in full at info level.
     */
    init {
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
            // Configuration waits for the registration callback, so the app ID is applied only
            // after every extension listed above is registered. Moving this call out of the
            // callback would run it before registration has finished.
            MobileCore.configureWithAppID(environmentId)
        }
    }

    fun onDeepLinkReceived(url: String) {
        Log.i(TAG, "Deep Link received: $url")
        // Every received deep link URL is handed to Assurance unchanged. The URL is not filtered
        // first and is also written to the log.
        Assurance.startSession(url)
    }

    fun onEnterForeground() {
        Log.i(TAG, "Tracking session started")
        // Null means no extra context data is attached to the lifecycle start. Calls should pair
        // with onEnterBackground so that lifecycle sessions open and close.
        MobileCore.lifecycleStart(null)
    }

    fun onEnterBackground() {
        Log.i(TAG, "Tracking session paused")
        MobileCore.lifecyclePause()
    }

    /**
     * loginState is sent as given, with no mapping or validation. All the state methods below
     * build the same web and user blocks and differ only in their extra fields.
     */
    fun onStateLoading(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i(TAG, "[State] Loading Screen (App Start)")

        // The map keys are XDM field paths. Renaming or re-nesting a key changes which schema
        // field receives the value. pageViews is always 1, so each call counts exactly one view of
        // the screen named in webPageDetails.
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

        // Only the XDM payload is set, with no free-form data map.
        val xdmEvent =
            ExperienceEvent
                .Builder()
                .setXdmSchema(eventData)
                .build()

        Log.d(
            "Request XDM Event Test", "${webPageDetails.siteSection}\n " +
                    "Received response for event 'product.review': %s".format(xdmEvent) + " "
        )

        // The SDK queues and sends the event asynchronously, and this call returns at once. The
        // callback receives the response handles and only logs them, so failures are neither
        // retried nor reported to the caller.
        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * The payload has the same shape as onStateLoading and differs only in webPageDetails.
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
     * The payload has the same shape as onStateLoading and differs only in webPageDetails.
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
     * Only this state adds spec.projectsCounter to the user block.
     */
    fun onStateWelcome(
        webPageDetails: TrackingService.WebPageDetails,
        orderCount: Int,
        loginState: String
    ) {
        Log.i(TAG, "[State] Welcome (Home)")

        // projectsCounter carries orderCount as passed in. Zero and negative values are not
        // filtered out.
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
        Edge.sendEvent(xdmEvent) {
            Log.d(
                "Send XDM Event",
                "Received response for event 'product.review': %s".format(it.toString())
            )
        }
    }

    /**
     * productId is sent as the SKU exactly as given. An empty string is not rejected.
     */
    fun onStateShootingInstructions(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        loginState: String
    ) {
        Log.i(TAG, "[State] Shooting Instructions (Photo Studio)")

        // Photo Studio states add one product line for productId. The payload sets quantity to 1
        // and records one productViews, so each screen entry counts as a single product view.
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
     * Apart from spec.pictureCount, the payload matches the other Photo Studio states.
     */
    fun onStatePassportPhotoSelection(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        pictureCount: Int,
        loginState: String
    ) {
        Log.i(TAG, "[State] Passport Photo (Photo Studio)")

        // pictureCount goes into spec alongside the user block. This is the only Photo Studio
        // state that carries it.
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
     * Sends the same product-view payload as the earlier Photo Studio states, so success is
     * distinguished only by webPageDetails.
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

}
