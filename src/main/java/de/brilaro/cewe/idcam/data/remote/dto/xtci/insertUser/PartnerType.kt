/*
 * Lists the loyalty partner kinds, each paired with a lowercase string code.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

enum class PartnerType(val type: String) {
    WEBMILES("webmiles"),
    PAYBACK("payback"),
    MILES_AND_MORE("milesandmore"),
    CUMULUS("cumulus"),
}
