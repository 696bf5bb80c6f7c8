package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

/**
 * Logs and sends the Adobe XDM state events for the checkout, payment and general information pages.
 * Each function builds its XDM map from the page details and login state, then sends it.
 */
class AdobeTrackingClient {
    /**
     * Billing address sends a single payment amount with no currency or payment type. Product
     * quantity is fixed at 1.
     */
    fun onStateBillingAddress(
        webPageDetails: TrackingService.WebPageDetails,
        productId: String,
        shippingMethod: String,
        paymentAmount: Double,
        loginState: String
    ) {
        Log.i("AdobeTrackingClient", "[State] Billing Address (Checkout)")
        // The value type is Any, so no entry may be null. Every field put here must therefore come
        // from a non-null argument.
        val xdm = HashMap<String, Any>().apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            // Every call counts one page view. Calling a state function twice for one screen
            // records two views.
            put("web",
                mapOf("webPageDetails" to
                        mapOf("name" to webPageDetails.stateName.displayName,
                            "siteSection" to webPageDetails.siteSection.displayName,
                            "viewName" to webPageDetails.viewName,
                            "pageViews" to mapOf("value" to 1))))
            put("productListItems",
                listOf(mapOf("SKU" to productId,
                    "quantity" to 1)))
            // Each checkout page sends checkouts with value 1. A flow that passes billing, method
            // selection and payment therefore counts three checkouts. Order confirmation sends
            // purchases instead.
            put("commerce",
                mapOf("checkouts" to mapOf("value" to 1),
                    "shipping" to mapOf("shippingMethod" to shippingMethod),
                    "order" to
                            mapOf("payments" to
                                    listOf(mapOf("paymentAmount" to paymentAmount)))))
        }

        // The callback only logs the Edge responses. This method returns without waiting for it,
        // and a failed send is not retried here.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", list.toString()))
        }
    }

    /**
     * This adds the currency and an optional payment type to the billing payload.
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
        // When paymentType is null or empty, the "paymentType" key is left out entirely instead of
        // being sent as an empty string. Currency and amount are always present.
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
     * This builds the same XDM as onStatePaymentMethodSelection. Only the page details and the log
     * line tell the two pages apart.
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
        // The map is filled after paymentDetails is chosen. paymentDetails is built first because
        // the commerce block below depends on it.
        val xdm = HashMap<String, Any>()
        // Same rule as the payment-method page: a null or empty paymentType drops the key.
        val paymentDetails = if (!paymentType.isNullOrEmpty())
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType)
        else
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount)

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
     * Order confirmation is the only event with an order total, an optional discount and purchase
     * ID, and per-product price fields. Here productPrice is the item's priceTotal, while
     * priceTotal is the order's.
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
        // A null or empty paymentType drops the key here too. The same payment details also feed
        // the order block below.
        val paymentDetails = if (!paymentType.isNullOrEmpty())
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount,
                "paymentType" to paymentType)
        else
            mapOf("currencyCode" to currencyCode,
                "paymentAmount" to paymentAmount)

        // A mutable map is used so that discountAmount and purchaseId can be left out when they
        // are null. A HashMap<String, Any> cannot hold null values, so optional fields are omitted
        // rather than sent empty. The key is sent exactly as "purchaseID".
        val order = HashMap<String, Any>()
        xdm.apply {
            put("_cewecolorde",
                mapOf(
                    "user" to
                            mapOf("loginStatus" to loginState)))
            order.apply {
                put(
                    "payments",
                    listOf(paymentDetails)
                )
                put("currencyCode", currencyCode)
                put(
                    "priceTotal",
                    priceTotal
                )
                // Only a null discount is omitted. A discount of zero is still sent, as 0.0.
                discountAmount?.let {
                    put(
                        "discountAmount",
                        it
                    )
                }
                purchaseId?.let { put("purchaseID", it) }
            }
            // Shipping sits under commerce next to the order, as on the earlier checkout pages.
            put("commerce",
                mapOf("order" to order,
                    "purchases" to mapOf("value" to 1),
                    "shipping" to HashMap<String, Any>().apply {
                        put(
                            "shippingMethod",
                            shippingMethod
                        )
                    }))
            // The eVars carry the same figures as strings made with toString(). For productPrice
            // 12.5 and priceTotal 19.0 they read "12.5", "1" and "19.0", not "19". eVar15 always
            // matches the fixed quantity of 1.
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
     * No commerce block is sent; only the selected option on the product distinguishes this event.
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
            // The attribute name is the caller's `printed` string, and the Boolean is sent as the
            // text "true" or "false". Quantity is fixed at 1.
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
     * The general information pages send only the login state and page details. This function and
     * the three below differ only in their log line and the page details passed in.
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

        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(xdm).build()) { list ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", list.toString()))
        }
    }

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

}
