/*
 * Lists the two address kinds, each carrying its lowercase text value.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

enum class AddressType(val type: String) {
    SHIPPING("shipping"),
    BILLING("billing")

}
