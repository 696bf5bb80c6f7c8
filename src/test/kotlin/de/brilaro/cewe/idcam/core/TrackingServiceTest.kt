/*
 * Builds a real navigation controller with a single Home destination so that TrackingService can
 * take page names from the current route, gives it an AdobeTrackingClient and compares what ends
 * up in Edge.sentEvents. The calls run in a fixed order: a state, then a login update, then an
 * action. Both recorded events are compared as complete nested maps.
 */
package de.brilaro.cewe.idcam.core

import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.test.core.app.ApplicationProvider
import com.adobe.marketing.mobile.Edge
import de.brilaro.cewe.idcam.router.Destination
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingServiceTest {

    /** A screen state (page from the navigation's current route) and an action reach the Adobe stand-in with their payload. */
    @Test
    fun screenStateAndActionReachTheSdkWithTheirPayload() {
        // The ComposeNavigator must be registered before the graph is set, since a composable
        // destination needs it; the start destination makes Home the current route.
        val nav = NavHostController(ApplicationProvider.getApplicationContext()).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph(startDestination = Destination.Home("de")) { composable<Destination.Home> {} }
        }
        val tracking = TrackingService().apply {
            setAdobeTrackingClient(AdobeTrackingClient("env"))
            setNavigationController(nav)
        }
        // Clearing first ensures the destructuring below sees only this test's events; it takes
        // the first two and ignores any later ones.
        Edge.sentEvents.clear()

        tracking.onStateWelcome(orderCount = 2)
        // as the login does, then the country sheet of Home
        tracking.updateTrackingData(loginState = TrackingService.LoginState.LOGGED_IN)
        tracking.onActionCountryInHomeSelected("at")

        val (state, action) = Edge.sentEvents
        assertEquals(
            mapOf(
                "_cewecolorde" to mapOf("spec" to mapOf("projectsCounter" to 2), "user" to mapOf("loginStatus" to "Never Logged In")),
                "web" to mapOf(
                    "webPageDetails" to mapOf("name" to "Welcome", "siteSection" to "Home", "viewName" to "Welcome (Home)", "pageViews" to mapOf("value" to 1)),
                ),
            ),
            state,
        )
        // The country passed as at is expected uppercased as AT, alongside the state name and
        // category carried over from the Home page.
        assertEquals(
            mapOf(
                "_cewecolorde" to mapOf(
                    "action" to mapOf("stateName" to "Welcome (Home)", "category" to "Home"),
                    "spec" to mapOf("country" to "AT"),
                    "user" to mapOf("loginStatus" to "Logged In"),
                ),
                "web" to mapOf("webInteraction" to mapOf("name" to "Country Selected", "type" to "other", "linkClicks" to mapOf("value" to 1))),
            ),
            action,
        )
    }
}
