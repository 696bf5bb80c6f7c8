/*
 * Feeds delete results straight into DeleteProjectCollector for four stored order ids, with no
 * network call. It then waits until the home view model's asynchronous settings writes leave a
 * single id. Only the id whose delete failed with status 500 should remain.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.dataStore
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeleteProjectRulesTest {

    /** Deleting an order drops its stored id on success and on 404/410 (already gone); any other error keeps it. */
    @Test
    fun deleteKeepsTheIdOnlyOnOtherServerErrors() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Resets the settings to exactly four ids, one for each result tried below.
        runBlocking { context.dataStore.updateData { AppSettings(projectIds = persistentListOf("a", "b", "c", "d")) } }
        val home = IdCamApp.appModule.homeViewModel
        runBlocking {
            DeleteProjectCollector(home, "a").emit(BaseResult.Error(status = 500))
            DeleteProjectCollector(home, "b").emit(BaseResult.Error(status = 404))
            DeleteProjectCollector(home, "c").emit(BaseResult.Error(status = 410))
            DeleteProjectCollector(home, "d").emit(BaseResult.Success(Unit))
        }
        val end = System.currentTimeMillis() + 10_000
        fun stored() = runBlocking { context.dataStore.data.first().projectIds }
        // Polls for up to 10 s, idling the main looper, until three removals have landed. On a
        // timeout, the assertion shows what is left.
        while (stored().size > 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(listOf("a"), stored())
    }
}
