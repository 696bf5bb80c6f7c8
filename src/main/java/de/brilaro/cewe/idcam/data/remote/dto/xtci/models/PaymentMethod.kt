/*
 * Payment methods keyed by string codes whose @SerialName matches value; the codes are sparse, so
 * unlisted numbers such as "5" have no entry.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class PaymentMethod(public val value: String) {
    @SerialName("0")
    PAYMENT_AT_STORE("0"),

    @SerialName("1")
    CREDIT_CARD("1"),

    @SerialName("2")
    DEBIT_NOTE("2"),

    @SerialName("3")
    BILL("3"),

    @SerialName("4")
    EXTERNAL("4"),

    @SerialName("8")
    CASH_ON_DELIVERY("8"),

    @SerialName("9")
    ONLINE_TRANSFER("9"),

    @SerialName("14")
    PAYPAL("14"),

    @SerialName("16")
    PAY_U("16"),

    @SerialName("17")
    TRUSTLY("17"),

    @SerialName("18")
    SOFORTUBERWEISUNG("18"),

    @SerialName("19")
    BRAZILIAN_CHECK_CARD("19"),

    @SerialName("21")
    PAYROLL("21"),

    @SerialName("24")
    PAYDIREKT("24"),

    @SerialName("30")
    MOBILE_PAY("30"),

    @SerialName("39")
    BANCONTACT("39"),

    @SerialName("40")
    APPLE_PAY("40"),

    /**
     * Declared after the "40" entry, so ordinal order differs from code order; compare entries by
     * value, not by ordinal.
     */
    @SerialName("35")
    GOOGLE_PAY("35")
}
