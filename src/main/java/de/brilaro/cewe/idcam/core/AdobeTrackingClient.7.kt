package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

private const val TAG = "AdobeTrackingClient"

/**
 * Turns each TrackingService action into one XDM experience event sent through the Adobe Edge
 * extension; every method builds its map from scratch and keeps no state between calls.
 */
class AdobeTrackingClient(private val application: IdCamApplication) : TrackingClient {

    override fun infoAnalyticsId(): String {

        // The value comes from a string resource, so it can differ per build variant without code
        // changes.
        return application.getString( R.string.adobe_tracking_env)
    }

    // --- Action-Tracking: Send Feedback Tapped

    override fun onActionSendFeedbackTappedOnSuccess(productId : String, loginState : String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Send Feedback Tapped on Success")

        // Key order in the map does not matter, since the XDM fields are looked up by name.
        val xdmData: MutableMap<String, Any> = HashMap()
        // Custom fields go under this key, while web, productListItems and commerce sit at the top
        // level of the XDM map; moving a field between the two changes the path it is reported
        // under.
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
        // Each event reports exactly one product, with quantity fixed at 1 whatever was selected.
        xdmData["productListItems"] = listOf(
            mapOf(
                "SKU" to productId,
                "quantity" to 1
            )
        )
        // Every call counts one product view, so repeated taps on the same product add up.
        xdmData["commerce"] = mapOf(
            "productViews" to mapOf("value" to 1)
        )

        // The XDM map must be complete before build(), because the event is created from it at
        // this point.
        val experienceEvent = ExperienceEvent.Builder()
            .setXdmSchema(xdmData)
            .build()
        // The callback only logs the handles returned for the event; nothing reaches the caller,
        // so a send that yields no handles goes unnoticed by the tracking service.
        Edge.sendEvent(experienceEvent) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    override fun onActionSendFeedbackTappedOnFailure(productId : String, loginState : String, action: TrackingService.Action) {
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

    override fun onActionFeedbackTransmittedOnSuccess(productId: String, commentAdded: Boolean, loginState: String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Feedback Transmitted (Photo Studio)")

        // The boolean becomes one of two fixed labels, so reports group on "Commented" and "Not
        // commented" rather than true and false.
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

    override fun onActionFeedbackTransmittedOnFailure(productId: String, commentAdded: Boolean, loginState: String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Feedback Transmitted (Photo Studio)")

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

    override fun onActionProductTypeSelected(productId: String, productType: String, loginState: String, action: TrackingService.Action) {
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

    override fun onActionVoucherCodeFailed(productId: String, failureID: String, shippingMethod: String, currencyCode: String, paymentAmount: Double, paymentType:String, loginState: String, action: TrackingService.Action) {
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
        // Unlike the Buy Now event, paymentType is non-null here and is always included, even when
        // it is an empty string.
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

    override fun onActionBuyNowTapped(productId: String, newsLetterRegistration: Boolean, shippingMethod: String, currencyCode: String, paymentAmount: Double, paymentType:String?, loginState: String, action: TrackingService.Action) {
        Log.i(TAG, "[Action] Buy Now Tapped (Checkout)")

        // The payment type is only reported when one is known
        val ordersPayments = if (paymentType.isNullOrEmpty()) {
            // Both null and an empty string take this branch, so the event never carries a blank
            // paymentType key; any other value, even whitespace, is sent as given.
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
        // checkouts counts one checkout step per tap, and payments is always a one-element list
        // holding the map built above.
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

    override fun onActionLocationAccessPermitted(productId: String, shippingMethod: String, loginState: String, action: TrackingService.Action) {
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
        // Only the checkout counter and shipping method are sent; this event carries no order or
        // payment data.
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

}
