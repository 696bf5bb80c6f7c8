package de.brilaro.cewe.idcam.domain.enums

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test

class CountryCodeTest {

    /** The device's country leads the registration's country list; the United Kingdom's locale says GB. */
    @Test
    fun theDevicesCountryComesFirst() {
        val device = Locale.getDefault()
        try {
            Locale.setDefault(Locale.UK)
            assertEquals(CountryCode.UK, CountryCode.getCurrentLocaleCountryCode())
            assertEquals(listOf(CountryCode.UK, CountryCode.AT), CountryCode.getSortedCountries().take(2))
        } finally {
            Locale.setDefault(device)
        }
    }
}
