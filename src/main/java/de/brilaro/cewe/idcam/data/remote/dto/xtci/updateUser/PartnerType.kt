/*
 * Names the loyalty partner types, each with its lowercase string value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser

enum class PartnerType(val type: String) {
    WEBMILES("webmiles"),
    PAYBACK("payback"),
    MILES_AND_MORE("milesandmore"),
    CUMULUS("cumulus")
}
