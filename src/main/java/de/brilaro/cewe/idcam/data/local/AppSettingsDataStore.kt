package de.brilaro.cewe.idcam

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.data.remote.mapper.AppSettingsSerializer

/**
 * The one DataStore of the app settings; the delegate keeps a single instance per process.
 */
val Context.dataStore: DataStore<AppSettings> by dataStore(
    fileName = "app_settings.json",
    serializer = AppSettingsSerializer
)

@JvmName("appSettingsDataStore")
fun Context.getDataStore(): DataStore<AppSettings> = dataStore
