/*
 * Paper finishes serialized as string code "1" or "2", equal to each entry's value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class PaperType(public val value: String) {
    @SerialName("1")
    GLOSSY("1"),

    @SerialName("2")
    MATTE("2")
}
