/*
 * Lists the address statuses, each carrying its lowercase text value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

enum class AddressStatus(val state: String) {
    VERIFIED("verified"),
    TRUSTED("trusted"),
    UNKNOWN("unknown")
}
