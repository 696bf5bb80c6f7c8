package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

/**
 * Fields without a default must be present when decoding or kotlinx.serialization throws; the
 * nullable ones may be absent and become null.
 */
@Serializable
data class OnboardingDetails(
    val keyAccount: Int, // NOT NULL
    val genericKeyAccount: Int, // NOT NULL
    val storeLocatorArticles: List<Int>? = null, // NULLABLE ARRAY
    val forceUpdate: Boolean, // NOT NULL
    val updateMsg: String, // NOT NULL
    val myAccountUrl: String? = null, // NULLABLE
    val businessPartnerLogos: String? = null, // NULLABLE
    val businessPartnerLogosSmall: String? = null, // NULLABLE
    val messageOfTheDay: String, // NOT NULL
    val cards: List<OnboardingInfoTile>, // NOT NULL ARRAY
    val countries: List<Country> // NOT NULL ARRAY
)
