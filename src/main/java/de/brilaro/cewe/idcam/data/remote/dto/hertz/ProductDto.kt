/*
 * Kotlinx serialization maps one product record onto five required, non-null strings without
 * defaults.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import kotlinx.serialization.Serializable

@Serializable
data class ProductDto(
    val id: String,
    val title: String,
    val subtitle: String,
    val category: String,
    val icon: String
)
