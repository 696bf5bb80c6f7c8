/*
 * Maps card brands to string codes; each entry's @SerialName matches its value, so serialized text
 * and the value property carry the same code.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class CreditCard(public val value: String) {
    @SerialName("0")
    VISA("0"),

    @SerialName("1")
    MASTER_CARD("1"),

    @SerialName("2")
    AMERICAN_EXPRESS("2"),

    @SerialName("4")
    CARTE_BLUE("4"),

    @SerialName("5")
    DANKORT("5"),

    @SerialName("8")
    MAESTRO("8")
}
