/*
 * A closed set of login variants, each carrying an ocsid plus the values for one way of signing
 * in; because the interface is sealed, a `when` over it can cover every case.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.login

sealed interface LoginMode {
    data class Credentials(
        val ocsid: String,
        val login: String,
        val pwd: String
    ) : LoginMode

    data class UserId(
        val ocsid: String,
        val userId: String
    ) : LoginMode

    data class Personnal(
        val ocsid: String,
        val personnalId: String,
        val transponderId: String
    ) : LoginMode

    /**
     * termsAgreed defaults to null, so an OAuth value can be built without it.
     */
    data class OAuth(
        val ocsid: String,
        val code: String,
        val type: String,
        val redirectUrl: String,
        val termsAgreed: Boolean? = null
    ) : LoginMode
}
