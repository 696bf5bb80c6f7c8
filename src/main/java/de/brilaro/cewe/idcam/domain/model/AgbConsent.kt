/*
 * Serializable record of whether a consent was accepted, and for which version.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class AgbConsent(
    val accepted: Boolean,
    val version: String
)
