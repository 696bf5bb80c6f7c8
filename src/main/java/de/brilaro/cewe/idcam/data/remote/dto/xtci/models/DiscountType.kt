/*
 * Discount types keyed by single-character ids, with no serialization annotations.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

public enum class DiscountType(public val id: String) {
    NONE("-"),
    QUANTITY("B"),
    PACKAGES_EXCLUDING_TRANSFER("L"),
    PACKAGES_INCLUDING_TRANSFER("P"),
    INHERITED_FOR_ADDONS("I"),
    QUANTITY_FOR_TRANSFER("F"),
    THRESHOLD_FOR_TRANSFER("Z"),
    QUANTITY_FOR_EXPRESS("X"),
    PHOTO_BASE_PRICE("W"),
    /**
     * Lowercase "w" differs from "W" only by case, so any matching on id must be case-sensitive.
     */
    PHOTO_ADDITIONAL_PRICE("w"),
    PHOTO_QUANTITY("Y"),
    PHOTOPACKS("U")
}
