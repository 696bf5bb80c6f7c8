/*
 * Plain wrapper around a list of Property values, with no XML mapping annotations.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish

data class Properties(
    val propertyList: List<Property>
)
