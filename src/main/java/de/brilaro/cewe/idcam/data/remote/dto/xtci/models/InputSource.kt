/*
 * Input sources as string codes; "2" and "3" are skipped and match no entry.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class InputSource(public val value: String) {
    @SerialName("0")
    INTERNET("0"),

    @SerialName("1")
    ENVELOPE("1"),

    @SerialName("4")
    KIOSK("4")
}
