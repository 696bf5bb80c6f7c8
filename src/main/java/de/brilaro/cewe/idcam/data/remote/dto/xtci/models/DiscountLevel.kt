/*
 * One discount level, serialized by its SerialName and written into XML through value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DiscountLevel(public val value: String) {
    @SerialName("0")
    LEVEL0("0")
}
