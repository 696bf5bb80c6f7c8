/*
 * Serializable record of whether consent was accepted, tied to a version string.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class PrivacyConsent(
    val accepted: Boolean,
    val version: String,
)
