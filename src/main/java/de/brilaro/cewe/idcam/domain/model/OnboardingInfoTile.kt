/*
 * Serializable record of one onboarding tile: its title, body text and icon string.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class OnboardingInfoTile (
    val title : String,
    val text : String,
    val icon : String
)
