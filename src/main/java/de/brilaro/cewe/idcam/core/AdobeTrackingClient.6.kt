package de.brilaro.cewe.idcam.core

import android.util.Log
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent

// Action handlers that build an XDM event for each tracked camera and passport
// photo action and send it through Edge.
class AdobeTrackingClient {
        /**
         * productId goes into SKU and loginState into user.loginStatus unchanged. An empty string
         * is sent as an empty value rather than being left out.
         */
        fun onActionCameraDone(productId: String, loginState: String, action: TrackingService.Action) {
                // The log line runs before the send, so it appears even when the event is never
                // delivered. The "(Photo Studio)" suffix exists only in the log text and is not
                // part of the event name.
                Log.i("AdobeTrackingClient", "[Action] Camera Done (Photo Studio)")
                // Every event in this class carries the same four top-level blocks: the custom
                // block under "_cewecolorde", web.webInteraction with linkClicks 1, a single
                // productListItems entry with quantity 1, and commerce.productViews 1. One call
                // counts as one click and one product view, so three calls for the same product
                // give productViews 3. The key names and nesting are the XDM field paths, so
                // renaming or moving one changes where the value lands.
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
             * Shares the name "Take Picture Tapped" with onActionTakePictureTappedInValidation.
             * This is the variant that also carries spec.pictureCount.
             */
            fun onActionTakePictureTappedInPhotoSelection(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              // Identical to the log text in onActionTakePictureTappedInValidation, so logcat
              // alone does not show which screen fired.
              Log.i("AdobeTrackingClient", "[Action] Take Picture Tapped")
              // spec.pictureCount sits inside the custom block next to action and user. The
              // methods without a count leave spec out entirely rather than sending zero, so an
              // absent count and a count of 0 stay distinguishable.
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
           * Same payload as the other counted events; only the webInteraction name differs, and
           * pictureCount is forwarded as given.
           */
          fun onActionPassportPhotoSelected(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              // The log text matches the event name, which makes it easy to find the matching
              // event in logcat.
              Log.i("AdobeTrackingClient", "[Action] Passport Photo Selected")
              // The callback receives the response handles and only logs them. A failed or empty
              // response changes nothing the caller can see, and this code never resends.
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
           * A deletion is sent with the same commerce and product fields as every other action, so
           * it also adds one product view and a quantity of 1 for the SKU. pictureCount is
           * forwarded as given, with no check for zero or negative values.
           */
          fun onActionPassportPhotoDeleted(
            productId: String,
            pictureCount: Int,
            loginState: String,
            action: TrackingService.Action
        ) {
        
              // The log is written before the event is built, so it appears even if the send never
              // completes.
              Log.i("AdobeTrackingClient", "[Action] Passport Photo Deleted")
              // The callback only logs the handles it receives; nothing here depends on the
              // response.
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
             * Same payload shape as onActionCameraDone with a different interaction name. The
             * "(Photo Studio)" log suffix is again not sent.
             */
            fun onActionPhotoExpirationUnderstood(productId: String, loginState: String, action: TrackingService.Action) {
                // Logged before the send, so this line appears whether or not delivery succeeds.
                Log.i("AdobeTrackingClient", "[Action] Photo Expiration Understood (Photo Studio)")
                // The callback only logs the response handles, so a rejected event goes unnoticed
                // by the caller.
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
             * Sends the same webInteraction name and the same log text as
             * onActionTakePictureTappedInPhotoSelection. The two events differ only in the missing
             * spec block and in whatever the caller puts in action, so a report grouped by
             * interaction name alone merges both taps.
             */
            fun onActionTakePictureTappedInValidation(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                // Identical to the log text in onActionTakePictureTappedInPhotoSelection; only the
                // event's action fields separate the two in logs and data.
                Log.i("AdobeTrackingClient", "[Action] Take Picture Tapped")
                // Fire-and-log: the response handles are printed and otherwise ignored.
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
             * Carries no pictureCount, so this event is separated from the other choice events
             * only by its name and action fields.
             */
            fun onActionPassportPhotoChosen(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                // The log text matches the event name sent below.
                Log.i("AdobeTrackingClient", "[Action] Passport Photo Chosen")
                // The response handles are only logged; the caller is never told whether delivery
                // worked.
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
             * Same uncounted payload as onActionPassportPhotoChosen. It still records a product
             * view and a quantity of 1 for the SKU.
             */
            fun onActionUsePassportPhotoAnywayTapped(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                // The log text matches the event name sent below.
                Log.i("AdobeTrackingClient", "[Action] Use Passport Photo Anyway Tapped")
                // The response handles are only logged and never inspected.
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
             * Same uncounted payload as onActionPassportPhotoChosen, differing only in the
             * interaction name.
             */
            fun onActionChooseDifferentPhotoTapped(
                productId: String,
                loginState: String,
                action: TrackingService.Action
            ) {
                // The log text matches the event name, so the log line can be traced to this
                // event.
                Log.i("AdobeTrackingClient", "[Action] Choose Different Photo Tapped")
                // The response handles are only logged; nothing is retried on failure.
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
}
