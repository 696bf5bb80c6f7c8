/*
 * A name and value pair, both required strings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

data class Property(
    val name: String,
    val value: String
)
