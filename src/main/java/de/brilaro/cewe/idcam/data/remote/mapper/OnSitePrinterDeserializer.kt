/*
 * Builds an OnSitePrinter from a Jackson tree, reading integer flags directly and accepting
 * provider and condition either as a single object or as an array of objects.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.OnSitePrinter
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.PrinterCondition
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.PrinterProvider

class OnSitePrinterDeserializer : StdDeserializer<OnSitePrinter>(
	OnSitePrinter::class.java
) {


	override fun deserialize(
		p: JsonParser,
		ctxt: DeserializationContext
	): OnSitePrinter {
		val node: JsonNode = p.codec.readTree(p)

		// wlan_enabled is passed on as the raw integer, unlike the apex flag.
		val wlanEnabled: Int = node["wlan_enabled"].asInt()
		// Any nonzero value, not just 1, turns the apex flag on.
		val apexEnabled: Boolean = when (node["apex_enabled"].asInt()) {
			0 -> false
			else -> true
		}
		val rawProviderNode: JsonNode? = node["provider"]

		val providers : MutableList<PrinterProvider>? = mutableListOf()
		// A missing provider key leaves the list empty; an array yields one PrinterProvider per
		// element's name, and any other node is read as one provider, e.g. {"name":"x"} gives a
		// one-element list.
		when {
			rawProviderNode == null -> {/*do nothing*/}
			rawProviderNode.isArray -> {
				rawProviderNode.forEach {
					val name = it["name"].asText()
					providers?.add(PrinterProvider(name))
				}
			}
			else -> {
				val name = rawProviderNode["name"].asText()
				providers?.add(PrinterProvider(name))
			}
		}


		val rawConditionNode: JsonNode? = node["condition"]
		val conditions : MutableList<PrinterCondition>? = mutableListOf()

		// Same three cases as for providers, mapping each art_id to a PrinterCondition.
		when {
			rawConditionNode == null -> {/*do nothing*/}
			rawConditionNode.isArray -> {
				rawConditionNode.forEach {
					val artId = it["art_id"].asInt()
					conditions?.add(PrinterCondition(artId))
				}
			}
			else -> {
				val artId = rawConditionNode["art_id"].asInt()
				conditions?.add(PrinterCondition(artId))
			}
		}



			return OnSitePrinter(
			providers,
			conditions,
			wlanEnabled,
			apexEnabled
		)
	}

}
