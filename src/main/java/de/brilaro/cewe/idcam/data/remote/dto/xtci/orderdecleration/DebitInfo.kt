/*
 * Holds direct-debit bank details and writes them by hand as a debit_info XML fragment: one
 * stringify call per field, in fixed order, between newline-terminated opening and closing tags.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

@Serializable
data class DebitInfo(
    val debitHolder: String,
    val debitBankName: String,
    val debitBankCode: String,
    val debitAccountNumber: String,
    val externalDebitZipCode: String?,
    val externalDebitCity: String?,
    val externalDebitStreetAndHousenumber: String?,
) {
    fun toXml(): String {
        var str = "<debit_info>\n"
        str += stringify("debit_holder", debitHolder)
        str += stringify("debit_bankname", debitBankName)
        str += stringify("debit_bankcode", debitBankCode)
        str += stringify("debit_account_number", debitAccountNumber)
        // The three address fields may be null and go to stringify unchanged.
        str += stringify("external_debit_zipcode", externalDebitZipCode)
        str += stringify("external_debit_city", externalDebitCity)
        str += stringify("external_debit_street_and_housenumber", externalDebitStreetAndHousenumber)
        str += "</debit_info>\n"
        return str
    }
}
