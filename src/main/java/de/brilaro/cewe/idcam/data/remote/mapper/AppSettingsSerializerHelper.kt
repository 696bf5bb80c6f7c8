/*
 * Lets kotlinx.serialization read and write a PersistentList of strings by handing both directions
 * to a plain list serializer built over the injected string serializer, then converting the
 * decoded list to a persistent one.
 */
package de.brilaro.cewe.idcam.data.remote.mapper

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AppSettingsSerializerHelper(private val serializer: KSerializer<String>) :
	KSerializer<PersistentList<String>> {

	/**
	 * Built from String.serializer() rather than the constructor argument, so the element
	 * descriptor is the plain String one whatever serializer is injected, while the serial name
	 * differs from an ordinary list.
	 */
	override val descriptor: SerialDescriptor =
	 PersistentListDescriptor()


	override fun serialize(encoder: Encoder, value: PersistentList<String>) {
		ListSerializer(serializer).serialize(encoder, value)
	}

	override fun deserialize(decoder: Decoder): PersistentList<String>  {
		return ListSerializer(serializer).deserialize(decoder).toPersistentList()
	}

	/**
	 * Borrows the List-of-String structure but gives the descriptor its own serial name.
	 */
	@OptIn(SealedSerializationApi::class)
	private class PersistentListDescriptor : SerialDescriptor by ListSerializer(
		String.serializer()
	).descriptor {
		@ExperimentalSerializationApi
		override val serialName = "kotlinx.serialization.immutable.persistentList"
	}

}
