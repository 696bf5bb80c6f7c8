/*
 * Holds a country as three unchecked strings (code, title and icon) that kotlinx.serialization can
 * serialize.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Country(
    val code: String,
    val title: String,
    val icon: String
)
