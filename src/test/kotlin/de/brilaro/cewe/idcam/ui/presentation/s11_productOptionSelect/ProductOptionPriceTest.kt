/*
 * Checks the option screen's price helpers. Under both US and German default locales,
 * formatCurrency must render cent strings in the server's pattern: "123456" with "#.##0,00 €"
 * becomes "1.234,56 €". getUnformattedPrice must turn "1999" into 19.99 and a non-number into 0.0.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import de.brilaro.cewe.idcam.IdCamApp
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductOptionPriceTest {

    /** Prices (cents) follow the server's currency format whatever the device locale: the separator written last is the decimal one. */
    @Test
    fun pricesFollowTheServersFormat() {
        val options = IdCamApp.appModule.optionSelectViewModel
        val device = Locale.getDefault()
        try {
            listOf(Locale.US, Locale.GERMANY).forEach { locale ->
                Locale.setDefault(locale)
                assertEquals("1.234,56 €", options.formatCurrency("123456", "#.##0,00 €"))
                assertEquals("8,95 €", options.formatCurrency("895", "#.##0,00 €"))
                assertEquals("1,234.56 $", options.formatCurrency("123456", "#,##0.00 $"))
            }
        } finally {
            // Restored in finally so that a failed assertion does not leave a foreign default
            // locale for later tests.
            Locale.setDefault(device)
        }
        assertEquals(19.99, options.getUnformattedPrice("1999"), 0.0)
        assertEquals(0.0, options.getUnformattedPrice("n/a"), 0.0)
    }
}
