/*
 * Lists the two layout kinds, private or company, each with lowercase text.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser

enum class LayoutType(val state: String) {
    PRIVATE("private"),
    COMPANY("company")
}
