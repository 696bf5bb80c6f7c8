/*
 * Serializable sealed hierarchy of screen targets: argument-free screens are data objects, while
 * Onboarding, Home, ArticleDetails and LocationFinder carry their inputs as constructor
 * properties, so a destination and its arguments can be encoded and decoded together through
 * kotlinx.serialization.
 */
package de.brilaro.cewe.idcam.router

import kotlinx.serialization.Serializable

/** Typ-safe definitions of all destinations */
@Serializable
sealed class Destination {

    @Serializable
    data object CountrySelect : Destination()

    /**
     * The country code is taken as any String; no format check happens here.
     */
    @Serializable
    data class Onboarding(val countryCode: String) : Destination()

    @Serializable
    data object Splash : Destination()

    @Serializable
    data object Login : Destination()

    @Serializable
    data object Registration : Destination()

    @Serializable
    data object Camera : Destination()

    @Serializable
    data class Home(val countryCode: String) : Destination()

    @Serializable
    data object PhotoSelection : Destination()

    @Serializable
    data object RecordingInfo : Destination()

    @Serializable
    data object Info : Destination()

    @Serializable
    data object Validation : Destination()

    @Serializable
    data object Cart : Destination()

    @Serializable
    data object ProductOptionSelect : Destination()

    @Serializable
    data object PaymethodSelect : Destination()

    @Serializable
    data class ArticleDetails(val orderId: String) : Destination()

    /**
     * The default lets callers write LocationFinder() with no ids; as a data class it compares
     * equal to LocationFinder(emptyList()).
     */
    @Serializable
    data class LocationFinder(val ids: List<Int> = emptyList()) : Destination()

    @Serializable
    data object CountryError : Destination()

    @Serializable
    data object Checkout : Destination()

    @Serializable
    data object OrderSummary : Destination()

    @Serializable
    data object UpdateBillingAddress : Destination()
}
