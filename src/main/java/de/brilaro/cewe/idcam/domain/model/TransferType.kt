/*
 * Lists the transfer options, each with a code string and a display label, and finds an option by
 * its code.
 */
package de.brilaro.cewe.idcam.domain.model

enum class TransferType(val type: String, val description: String) {
    STORE("STORE", "Store"),
    IN_APP ("IN_APP", "Digital"),
    IN_APP_AND_STORE ("IN_APP_AND_STORE" ,"Digital + Store")
    ;



    companion object {
        fun fromCode(transferType: String): TransferType? {
            entries.forEach {
                // Matching ignores case, so "in_app" yields IN_APP; a code that matches no entry
                // falls through to null.
                if (it.type.equals(transferType, ignoreCase = true)) return it
            }
            return null
        }

    }
}
