/*
 * Reads a JSON text node as a Boolean for Jackson, treating the string "1" as true.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import java.io.IOException

class BooleanDeserializer : StdDeserializer<Boolean?>(Boolean::class.java) {

	@Throws(IOException::class)
	override fun deserialize(p: JsonParser, ctxt: DeserializationContext): Boolean {
		val node = p.codec.readTree<JsonNode>(p)
		// Besides "1", only text equal to "true" ignoring case becomes true; "0" and other strings
		// give false.
		return when (val value = node.textValue()) {
			"1" -> true
			else -> value.toBoolean()
		}
	}
}
