package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import java.util.HashMap

// Builds XDM events for app state changes and user actions and sends them to
// Adobe Experience Edge, logging the response of each event.
class AdobeTrackingClient {

    /**
     * Reports the terms screen as a page view, along with the current login status. Every
     * onStateInfo method below builds this same payload and differs only in its log line, so a
     * change to the payload shape has to be made in all of them.
     */
    fun onStateInfoTerms(webPageDetails: TrackingService.WebPageDetails, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] General Business Terms (General)")
        // The value type is Any? so that strings, numbers and nested maps can share one map, which
        // setXdmSchema takes as the whole event body.
        val data: MutableMap<String, Any?> = HashMap()
        // Custom fields live under this underscore-prefixed key, apart from the standard web
        // block. Those fields are only accepted where the receiving schema defines the same key
        // and nesting.
        data["_cewecolorde"] = mapOf(
            "user" to mapOf(
                "loginStatus" to loginState,
            )
        )
        // A pageViews value of 1 makes each call count as exactly one view. Calling the method
        // twice for one screen counts it twice.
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
        // Edge.sendEvent returns before the response arrives. The callback only logs the returned
        // handles, so neither a failed nor an empty response reaches the caller.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event 'product.review': %s", handles.toString()))
        }
    }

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
     * Reports a failure screen. It sends the same page view as the info screens, plus the failure
     * text under spec.failureMessage.
     */
    fun onStateFailureMessage(webPageDetails: TrackingService.WebPageDetails, failure: String, loginState: String) {
        Log.i("AdobeTrackingClient", "[State] Failure Message (Global)")
        val data: MutableMap<String, Any?> = HashMap()
        // spec and user must sit in one map, because a second assignment to data["_cewecolorde"]
        // would replace the first instead of merging.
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
     * The interaction name is a fixed label. The screen it came from is read from action.stateName
     * as given, while the category is reported by its displayName.
     */
    fun onActionCountrySelected(countryCode: String, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Country Selected (Home)")
        val data: MutableMap<String, Any?> = HashMap()
        // The country code is upper-cased with Kotlin's locale-independent uppercase(), so "de"
        // and "DE" both report "DE".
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
        // Actions use web.webInteraction with a linkClicks value of 1, so each call counts as one
        // interaction. The screen methods use webPageDetails instead.
        data["web"] = mapOf(
            "webInteraction" to mapOf(
                "name" to "Country Selected",
                "type" to "other",
                "linkClicks" to mapOf(
                    "value" to 1,
                )
            )
        )
        // This callback differs from the screen methods only in its log text. It still only logs,
        // and nothing is returned to the caller.
        Edge.sendEvent(ExperienceEvent.Builder().setXdmSchema(data).build()
        ) { handles ->
            Log.d("Send XDM Event", String.format("Received response for event : %s", handles.toString()))
        }
    }

    /**
     * onboardingStep goes into the payload as an Int, not a string. A change of type here also
     * changes the type in the sent event.
     */
    fun onActionOnboardingSkipped(onboardingStep: Int, loginState: String, action: TrackingService.Action) {
        Log.i("AdobeTrackingClient", "[Action] Onboarding (App Start)")
        val data: MutableMap<String, Any?> = HashMap()
        // The action, spec and user entries share one namespace map for the same reason as in
        // onStateFailureMessage.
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
     * Carries no spec entry, since nothing besides the action and the login status is passed in.
     * It logs the same line as onActionOnboardingSkipped, so the Info log alone cannot tell them
     * apart.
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
     * Has the same shape as onActionOnboardingFinished. Only the interaction name marks the
     * accepted privacy policy.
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
}
