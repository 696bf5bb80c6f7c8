/*
 * Stores AppSettings for DataStore as JSON text: writes encode the settings to UTF-8 bytes, and
 * reads decode the whole stream back.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import androidx.datastore.core.Serializer
import de.brilaro.cewe.idcam.data.local.AppSettings
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

object AppSettingsSerializer : Serializer<AppSettings> {

	override val defaultValue: AppSettings
		get() = AppSettings()

	override suspend fun readFrom(input: InputStream): AppSettings {
		return try {
			Json.decodeFromString(AppSettings.serializer(), input.readBytes().decodeToString())
		} catch (exception: SerializationException) {
			// Content that fails to decode as AppSettings yields a fresh default instance instead
			// of an error; other exceptions still propagate.
			exception.printStackTrace()
			defaultValue
		}
	}

	override suspend fun writeTo(t: AppSettings, output: OutputStream) {
		val alias = Json.encodeToString(AppSettings.serializer(), t)

		output.write(
			alias.encodeToByteArray()
		)
	}

}
