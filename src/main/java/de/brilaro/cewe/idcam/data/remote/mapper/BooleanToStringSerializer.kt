/*
 * Writes a Boolean to JSON as the string "1" when it is true and "0" when it is false or null.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class BooleanToStringSerializer : JsonSerializer<Boolean?>() {

	override fun serialize(value: Boolean?, gen: JsonGenerator?, serializers: SerializerProvider) {
		gen?.writeString(if (value == true) "1" else "0")
	}


}
