/*
 * Holds a user's login, last-used payment, card, location and shipping ids, addresses and
 * newsletter consent; only login and address are non-null.
 */
package de.brilaro.cewe.idcam.domain.model

data class UserInfo(
    val login: String,
    val lastPayMethodId: String?,
    val lastCreditCardId: String?,
    val lastLocationId: String?,
    val lastShippingAddressId: String?,
    val address: List<Address>,
    val newsLetterAccepted: Boolean?
)
