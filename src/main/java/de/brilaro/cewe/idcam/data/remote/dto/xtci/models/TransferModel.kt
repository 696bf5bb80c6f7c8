/*
 * Transfer pricing models serialized as string code "1" for static or "2" for dynamic, matching
 * each entry's value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class TransferModel(public val value: String) {
    @SerialName("1")
    STATIC_TRANSFER_PRICE("1"),

    @SerialName("2")
    DYNAMIC_TRANSFER_PRICE("2")
}
