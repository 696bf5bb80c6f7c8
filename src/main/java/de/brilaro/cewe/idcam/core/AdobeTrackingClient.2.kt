package de.brilaro.cewe.idcam.core

import android.content.Context
import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

// The state-reporting functions of AdobeTrackingClient each build an XDM payload for a
// single page state and send it as an experience event.
class AdobeTrackingClient(private val context: Context) {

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
        // Logging comes before the payload is built, so the state still shows up in logcat if
        // building or sending the event throws.
        Log.i("AdobeTrackingClient", "[State] Fail (Photo Studio)")
        // Only the fail state adds the spec block. failureReasons is passed through unchanged as
        // one string under failureReason.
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
        // Only the XDM map is set on the event; no separate data map is attached.
        val event = ExperienceEvent.Builder()
            .setXdmSchema(xdmEvent)
            .build()

        // Edge.sendEvent does not wait for the server. The callback later receives the response
        // handles and only logs them, so a failed send is never reported back to the caller.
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
        Log.i("AdobeTrackingClient", "[State] Product Type Selection (Photo Studio)")
        // Matches the fail payload without the spec block and counts a product view for the single
        // SKU.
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
        Log.i("AdobeTrackingClient", "[State] Cart Overview (Checkout)")
        // The cart overview counts productListViews rather than productViews or checkouts, and
        // adds the shipping method.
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
        Log.i("AdobeTrackingClient", "[State] Cart Confirmation (Checkout)")
        // An empty paymentType is treated like null, so the key is left out of the payment map
        // rather than sent as an empty string. For example, currencyCode "EUR", paymentAmount
        // 19.99 and paymentType "" give {"currencyCode": "EUR", "paymentAmount": 19.99}.
        val payment = if (paymentType.isNullOrEmpty()) {
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount
            )
        } else {
            // isNullOrEmpty smart-casts paymentType to String in this branch, so the map never
            // holds a null value.
            mapOf(
                "currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType
            )
        }
        // Every state reports exactly one page view and a single product line with quantity fixed
        // at 1. Only the commerce counter and the extra blocks differ between states.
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
        Log.i("AdobeTrackingClient", "[State] Newsletter Information (Checkout)")
        // Unlike onStateCartConfirmation, paymentType here is non-null and always sent, even when
        // it is an empty string. The rest of the payload matches the confirmation state, including
        // the checkout count.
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
        Log.i("AdobeTrackingClient", "[State] Store Finder (Photo Studio)")
        // This state counts a checkout and sends the shipping method but has no order or payment
        // block. Currency and amount are therefore not reported for it.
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
        Log.i("AdobeTrackingClient", "[State] Login (Checkout)")
        // Login and registration send the same payload shape: a checkout count plus a single
        // payment with currency and amount, never a payment type.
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
        Log.i("AdobeTrackingClient", "[State] Registration (Checkout)")
        // Same structure as onStateLogin; only the page details passed in tell the two states
        // apart.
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
}
