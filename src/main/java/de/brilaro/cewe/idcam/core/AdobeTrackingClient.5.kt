package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

// 通过 Adobe Experience Platform（Edge） 发送各类 XDM 事件
object AdobeTrackingClient {

    /**
     * Every handler except the country one sends the same XDM shape: the action's stateName and
     * category display name plus the login status under "_cewecolorde", a webInteraction named
     * after the event, one product list item for productId, and one product view. Only the
     * interaction name and the log line differ between them. A field added here has to be added to
     * each handler, or events of different kinds stop being comparable. productId goes into "SKU"
     * unchanged, so an empty id is sent as an empty SKU.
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
            // Edge.sendEvent returns at once and this callback runs later with the Edge response.
            // It only logs that response, so the caller is never told whether the event arrived,
            // and this method neither waits for nor inspects the result.
            Log.d("Send XDM Event", String.format("Received response for event : %s", it.toString()))
        }
    }


    /**
     * The payload is identical to the permitted event except for the interaction name. Reports can
     * only split granted from refused access by "Camera Access Denied" versus "Camera Access
     * Permitted".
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
     * The log line says "Camera Changed Tapped", but the event is sent as "Camera Changed", and
     * reports will only find it under that name.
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
     * Each call adds a linkClicks value of 1 and a productViews value of 1. Every tracked action
     * therefore counts as another view of productId, so one shot that fires both this event and
     * "Picture Taken" is counted twice.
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
     * Unlike the product handlers, this event has no productListItems or commerce block, so it
     * never counts as a product view. The country goes under "spec" instead. Kotlin's uppercase()
     * does not depend on the device locale, so "de" and "De" both arrive as "DE", and an empty
     * code is sent as an empty string.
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
     * This handler and onActionShootingInstructionsSwipedInRecordingInfoScreen send the same
     * interaction name, "Instructions Swiped". In the sent data, only the stateName and category
     * of the action passed in tell the two screens apart.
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
     * The interaction name here is the same "Instructions Swiped" as the camera-screen variant.
     * The recording-info screen can only be told apart by the action passed in, and the log line
     * differs only locally.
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

}
