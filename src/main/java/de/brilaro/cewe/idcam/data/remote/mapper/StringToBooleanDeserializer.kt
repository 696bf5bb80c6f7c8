/*
 * Reads a JSON value as a Boolean that is true only when its string form is exactly "1".
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import java.io.IOException

class StringToBooleanDeserializer : JsonDeserializer<Boolean>() {
	@Throws(IOException::class)
	override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Boolean {
		// A null parser, "true" or "0" all give false.
		return p?.valueAsString == "1"
	}

}
