/*
 * Lists the asset kinds, each with a matching string code, and maps codes back to entries.
 */
package de.brilaro.cewe.idcam.domain.model

enum class AssetType(val type: String) {
    INSTORE_QR_CODE("INSTORE_QR_CODE"),
    INSTORE_PREVIEW("INSTORE_PREVIEW"),
    VALIDATED_IMAGE("VALIDATED_IMAGE"),
    AUTHORITY("AUTHORITY"),
    ;

    companion object {
        /**
         * Matches the code exactly and case-sensitively; an unmatched code throws
         * IllegalArgumentException instead of returning null.
         */
        fun fromType(type: String): AssetType {
            return AssetType.entries.firstOrNull { it.type == type }
                ?: throw IllegalArgumentException("Unknown asset type: $type")
        }
    }
}
