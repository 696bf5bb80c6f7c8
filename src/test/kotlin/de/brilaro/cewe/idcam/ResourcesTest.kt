/*
 * Checks under Robolectric that the generated R constants equal the ids the app's resource table
 * returns by name, for one string, drawable, font and raw resource, and that each of them actually
 * loads.
 */
package de.brilaro.cewe.idcam

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {

    /** aapt gave each resource the id the committed R.java names, and the app's context resolves it. */
    @Test
    fun resourcesResolveByTheirCommittedIds() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val res = context.resources
        val pkg = context.packageName
        assertEquals("de.brilaro.cewe.idcam", pkg)

        assertEquals(R.string.info_aboutApp_version, res.getIdentifier("info_aboutApp_version", "string", pkg))
        // The string takes one format argument: passing 1.2.3 yields Version 1.2.3.
        assertEquals("Version 1.2.3", context.getString(R.string.info_aboutApp_version, "1.2.3"))

        assertEquals(R.drawable.flag_de, res.getIdentifier("flag_de", "drawable", pkg))
        val flag = context.getDrawable(R.drawable.flag_de)
        assertNotNull(flag)

        assertEquals(R.font.cewe_text_regular, res.getIdentifier("cewe_text_regular", "font", pkg))
        assertNotNull(res.getFont(R.font.cewe_text_regular))

        assertEquals(R.raw.zauberstab, res.getIdentifier("zauberstab", "raw", pkg))
        res.openRawResource(R.raw.zauberstab).bufferedReader().use {
            // The whole raw resource is read as text and only its first non-blank character is
            // checked, which must be an opening brace.
            assertEquals('{', it.readText().trim().first())
        }
    }
}
