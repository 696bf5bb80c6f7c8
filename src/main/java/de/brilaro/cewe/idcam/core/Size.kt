package de.brilaro.cewe.idcam.core

import kotlinx.serialization.Serializable

/**
 * Photo size of a product, e.g. {"width":35,"height":45}.
 */
@Serializable
data class Size(
    val width: Int,
    val height: Int
)
