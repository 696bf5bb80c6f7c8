/*
 * Immutable store record holding identifiers, postal address, contact numbers, coordinates and a
 * distance.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any field is missing.
 */
@Serializable
data class StoreLocation(
    val id: String,
    val locId: Int,
    val customerId: Int,
    val name: String,
    val street: String,
    val zip: String,
    val city: String,
    val isoCountry: String,
    val phone: String,
    val fax: String,
    val latitude: Double,
    val longitude: Double,
    val distance: Double,
    val keyaccId: Int
)
