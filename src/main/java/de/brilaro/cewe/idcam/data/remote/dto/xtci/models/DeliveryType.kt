/*
 * Delivery types keyed by string code, decoded either by serialization or by a lookup through
 * getType.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DeliveryType(public val value: String) {
    @SerialName("0")
    POINT_OF_SALE("0"),

    @SerialName("1")
    MAIL_ORDER("1"),

    @SerialName("2")
    ON_SITE("2");

    public companion object {
        /**
         * Scans the entries in order, comparing value; null or an unknown code such as "3" returns
         * null instead of throwing.
         */
        public fun getType(value: String?): DeliveryType? {
            for (type in DeliveryType.entries) {
                if (type.value == value)
                    return type
            }
            return null
        }
    }
}
