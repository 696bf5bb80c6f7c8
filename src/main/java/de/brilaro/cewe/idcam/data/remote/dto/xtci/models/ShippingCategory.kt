/*
 * Shipping categories serialized by string codes equal to value, declared in rising numeric order
 * with gaps such as "2".
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ShippingCategory(public val value: String) {
    @SerialName("1")
    DIGITAL_PHOTO("1"),

    @SerialName("3")
    POSTER("3"),

    @SerialName("4")
    GIFT("4"),

    @SerialName("5")
    PHOTO_BOOK("5"),

    @SerialName("6")
    CALENDAR("6"),

    @SerialName("7")
    POSTCARD("7"),

    @SerialName("10")
    DECORATION("10"),

    @SerialName("11")
    SERVICE("11"),

    @SerialName("13")
    GREETING_CARD("13"),

    @SerialName("18")
    PREMIUM_PHOTO("18"),

    /**
     * Distinct from DeliveryType.ON_SITE, whose code is "2"; the name is shared but the enums and
     * codes are not.
     */
    @SerialName("23")
    ON_SITE("23"),

    @SerialName("26")
    PHOTO_PACK("26"),

    @SerialName("30")
    MOBILE_CASES_DD("30")
}
