package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

// Each handler logs an action and sends an XDM event describing it.
class AdobeTrackingClient {
    /**
     * Reports that location access was denied during checkout. The payload holds the product,
     * shipping method, login status and action, but no payment.
     */
    fun onActionLocationAccessDenied(
        productId: String,
        shippingMethod: String,
        loginState: String,
        action: TrackingService.Action
    ) {
        Log.i(TAG, "[Action] Location Access Denied (Checkout)")
        // A new map is built for every call, so events never share payload state.
        val xdm: MutableMap<String, Any> = HashMap()
        // The custom top-level key carries the app-side context: stateName and category come from
        // the passed action, and loginStatus is sent as given.
        xdm["_cewecolorde"] = mapOf(
            "action" to mapOf(
                "stateName" to action.stateName,
                "category" to action.category.displayName
            ),
            "user" to mapOf(
                "loginStatus" to loginState
            )
        )
        // Only the name differs between handlers; linkClicks value 1 counts this event as one
        // interaction.
        xdm["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Location Access Denied",
                "type" to "other",
                "linkClicks" to mapOf("value" to 1)
            )
        )
        // Always a one-element list with quantity 1, so each event refers to exactly the one
        // product passed in.
        xdm["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1,
            )
        )

        // Unlike the login and registration handlers, no order or payment block is sent here, only
        // the checkout count and shipping method.
        xdm["commerce"] = mapOf(
            "checkouts" to mapOf(
                "value" to 1
            ),
            "shipping" to mapOf(
                "shippingMethod" to shippingMethod,
            )
        )
        // Edge.sendEvent returns at once; the lambda runs later with the response handles for this
        // event and only logs them, so the caller never learns whether delivery worked.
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
     * Reports a login during checkout. The order payment is sent with the amount and currency the
     * caller passes.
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

        // Exactly one payment entry, with the amount and currency as passed and no rounding or
        // conversion, e.g. 12.95 with "EUR".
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
     * Builds the same payload as the login handler; only the interaction name differs.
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
     * Reports a passport photo download. It sends the product and the checkout count, but no
     * shipping method.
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

        // Only the checkout count is sent here; the event carries no shipping or payment data.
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
     * Reports that the order ID was copied. No commerce block is sent, and the product entry
     * carries one selected option built from printed and value.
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
        // Here productListItems is a single map, not a list. The Boolean becomes a string under
        // selectedOptions, e.g. true is sent as "true", keyed by the printed attribute.
        xdm["productListItems"] = mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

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
     * Reports the tap on delete for a project, before any confirmation, using the same payload
     * shape as the order ID handler.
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
        xdm["productListItems"] = mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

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
     * Reports the confirmed project deletion. Its payload matches the tap handler apart from the
     * interaction name.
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
        xdm["productListItems"] = mapOf(
            "SKU" to productId,
            "quantity" to 1,
            "selectedOptions" to listOf(
                mapOf(
                    "attribute" to printed,
                    "value" to value.toString()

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

    companion object {
        /**
         * Used only by the Log.i lines; the response callbacks log under their own fixed tag.
         */
        private const val TAG = "AdobeTrackingClient"
    }
}
