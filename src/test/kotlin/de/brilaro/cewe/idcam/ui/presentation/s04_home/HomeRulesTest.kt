package de.brilaro.cewe.idcam.ui.presentation.s04_home

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.domain.model.Country
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation.AUSTRIA
import de.brilaro.cewe.idcam.ui.presentation.s02_countryselect.CountryLocation.GERMANY
import de.brilaro.cewe.idcam.ui.presentation.s04_home.terms_consent.checkServerNewerThanAccepted
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {

    /** Consent is asked again only for a server version strictly newer than the accepted one; an unknown side asks nothing. */
    @Test
    fun consentVersionComparison() {
        val accepted = LocalDateTime.parse("2026-01-01T00:00:00")
        assertTrue(checkServerNewerThanAccepted(LocalDateTime.parse("2026-01-01T00:00:01"), accepted))
        assertFalse(checkServerNewerThanAccepted(accepted, accepted))
        assertFalse(checkServerNewerThanAccepted(LocalDateTime.parse("2025-12-31T23:59:59"), accepted))
        assertFalse(checkServerNewerThanAccepted(null, accepted))
        assertFalse(checkServerNewerThanAccepted(accepted, null))
    }

    /** The server's codes are kept when the app knows them (any case, in order), none known gives the empty list; Home puts the chosen country first. */
    @Test
    fun countryFiltering() {
        assertEquals(listOf(GERMANY, AUSTRIA, GERMANY), CountryLocation.filterCountriesByCodes(listOf("de", "XX", "At", "zz", "DE")))
        assertEquals(emptyList<CountryLocation>(), CountryLocation.filterCountriesByCodes(listOf("xx", "QQ", "")))

        val home = IdCamApp.appModule.homeViewModel
        val countries = listOf("de", "at", "fr").map { Country(it, it, "") }
        assertEquals(listOf("fr", "de", "at"), home.reorderCountryList(countries, "fr").map { it.code })
        assertEquals(countries, home.reorderCountryList(countries, "it"))
    }

    /** A country's product list that comes back empty still ends the load in Success, also after an error. */
    @Test
    fun emptyProductListEndsTheLoad() = runBlocking {
        val home = IdCamApp.appModule.homeViewModel
        home.setHomeState(HomeState.Error(BaseResult.Error(status = 500)))
        ProductsCollector(home).emit(BaseResult.Success(emptyList()))
        assertEquals(HomeState.Success, home.homeState)
    }

    /** The stored order ids: a new id is appended once, an unknown id removes nothing, the list can be replaced. */
    @Test
    fun projectIdListKeptInTheSettings() = runBlocking {
        var settings = AppSettings(projectIds = persistentListOf("a"))
        settings = AddProjectIdTransform("b")(settings)
        settings = AddProjectIdTransform("a")(settings)
        assertEquals(listOf("a", "b"), settings.projectIds)
        assertEquals(listOf("a", "b"), RemoveProjectIdTransform("x")(settings).projectIds)
        assertEquals(listOf("b"), RemoveProjectIdTransform("a")(settings).projectIds)
        assertEquals(listOf("c"), ProjectIdsTransform(listOf("c"))(settings).projectIds)
    }
}
