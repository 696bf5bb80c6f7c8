/*
 * Tests the store finder against the app module's own view model. One test covers
 * parseOpeningHours, which must give one OpeningHour per day with localized short day names.
 * Another covers loadStores against the test servers: a search that finds no stores must keep or
 * replace the finder's state depending on that state. The last covers the distance text rendered
 * by StoreElementInfoComposable.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.TestServers
import de.brilaro.cewe.idcam.pump
import de.brilaro.cewe.idcam.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationFinderRulesTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Day names are read from the app's string resources, so the expected rows follow the locale
     * the test runs in rather than fixed text.
     */
    private fun text(id: Int) = ApplicationProvider.getApplicationContext<IdCamApp>().getString(id)

    /** "Mo-Fr 09:00-18:00; Sa …": ranges expand to one localized row per day; malformed entries are skipped. */
    @Test
    fun openingHoursExpandRangesAndSkipBadEntries() {
        // The parser is taken as a function reference, so the assertions below call it like a
        // plain function.
        val parse = IdCamApp.appModule.locationFinderViewModel::parseOpeningHours
        val mo = text(R.string.general_weekdays_short_monday)
        val tu = text(R.string.general_weekdays_short_tuesday)
        val we = text(R.string.general_weekdays_short_wednesday)
        val sa = text(R.string.general_weekdays_short_saturday)
        val su = text(R.string.general_weekdays_short_sunday)

        assertEquals(
            listOf(OpeningHour(mo, "10:00", "19:00"), OpeningHour(tu, "10:00", "19:00"), OpeningHour(we, "10:00", "19:00"),
                OpeningHour(sa, "09:00", "14:00")),
            parse("Mo-We 10:00-19:00; Sa 09:00-14:00"),
        )
        // A range from Monday to Sunday must expand to seven rows, one per day of the week.
        assertEquals(7, parse("Mo-Su 10:00-18:00").size)
        // A range cannot wrap past Sunday; unknown days, a missing or half time are skipped; the rest stays.
        assertEquals(
            listOf(OpeningHour(su, "11:00", "15:00")),
            parse("Sa-Mo 10:00-12:00; Xy 10:00-12:00; Mo; Tu 10:00-; We 10:00; Su 11:00-15:00"),
        )
        // Empty input must give an empty list rather than an error.
        assertEquals(emptyList<OpeningHour>(), parse(""))
    }

    /** A search without stores says so, unless a store's details are open (they stay); the list empties either way. */
    @Test
    fun aSearchWithoutStoresShowsNoResultsButKeepsOpenDetails() {
        TestServers.start()
        val finder = IdCamApp.appModule.locationFinderViewModel
        val server = IdCamApp.appModule.sessionViewModel.server
        // A store detail is put into the state first; the test checks that it is still there after
        // a search that finds nothing.
        val detail = LocationFinderState.StoreDetail(UiStoreInfo(1, "Open store", null, null, null, 0.1, 0.0, 0.0, null, null))
        finder.state = detail
        // The first search is at a coordinate expected to have stores, so the store list is
        // non-empty before the empty search at 0,0 follows; both results are checked through pump
        // rather than at once.
        finder.loadStores(server, 6800, LatLng(53.1402, 8.2146), 10.0, emptyList())
        assertTrue(compose.pump { finder.store.value.isNotEmpty() })
        finder.loadStores(server, 6800, LatLng(0.0, 0.0), 10.0, emptyList())
        assertTrue(compose.pump { finder.store.value.isEmpty() })
        assertEquals(detail, finder.state)
        // With Init instead of an open detail, the same empty search must end in an Error carrying
        // the localized no-results text.
        finder.state = LocationFinderState.Init
        finder.loadStores(server, 6800, LatLng(0.0, 0.0), 10.0, emptyList())
        assertTrue(compose.pump { finder.state is LocationFinderState.Error })
        assertEquals(text(R.string.storeFinder_noResults), (finder.state as LocationFinderState.Error).errorMsg)
    }

    /** Distances of 1 km and more show as km with two decimals at most, below that as whole metres. */
    @Test
    fun storeDistanceTextInKmOrMetres() {
        // The expected texts below trace these distances. 12.3456 rounds to 12.35 km, and 1.0
        // shows as 1 km without trailing zeros. 0.4567 becomes 457 m. 0.9996 stays below 1 km and
        // so shows as 1000 m, although rounding reaches a full kilometre. 0.0 shows as 0 m.
        val distances = listOf(12.3456, 1.0, 0.4567, 0.9996, 0.0)
        compose.setContent {
            androidx.compose.foundation.layout.Column {
                distances.forEachIndexed { i, d ->
                    StoreElementInfoComposable(store = UiStoreInfo(i, "Store $i", null, null, null, d, 0.0, 0.0, null, null))
                }
            }
        }
        val shown = compose.texts().filter { it.endsWith(" km") || it.endsWith(" m") }
        // The filter keeps only the texts ending in " km" or " m", so store names and other texts
        // drop out, and the order follows the distances list.
        assertEquals(listOf("12.35 km", "1 km", "457 m", "1000 m", "0 m"), shown)
    }
}
