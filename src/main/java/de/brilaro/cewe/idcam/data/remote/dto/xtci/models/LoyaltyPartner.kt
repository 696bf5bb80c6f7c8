/*
 * Loyalty partners serialized by string codes "1" to "4"; there is no entry for "0", and each
 * @SerialName equals value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class LoyaltyPartner(public val value: String) {
    @SerialName("1")
    WEBMILES("1"),

    @SerialName("2")
    PAYBACK("2"),

    @SerialName("3")
    MILES_AND_MORE("3"),

    @SerialName("4")
    CUMULUS("4")
}
