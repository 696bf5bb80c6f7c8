/*
 * Builds the XML element for a form-based payment choice from a data class of optional payment
 * fields. toXml writes each field as an attribute in a fixed order, using the asXtciString
 * extension for booleans and the brandId of the nested brand enums. The enums' fromId lookups turn
 * numeric ids into those brands.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import kotlinx.serialization.Serializable

@Serializable
data class FormBasedPaymentInfo(
    val payMethodId: PaymentMethod,
    val forceServerSideUrlCalculation: Boolean?,
    val ccBrand: CcBrand?,
    val otfBrand: OtfBrand?,
    val template: Boolean?,
    val templateName: String?,
    val urlSuccess: String?,
    val urlFailure: String?,
    val urlBack: String?,
    val maestroAddrCountryCode: String?,
    val maestroAddrCity: String?,
    val maestroAddrZip: String?,
    val maestroAddrStreet: String?,
    val maestroAddrStreetNr: String?
) {
    fun toXml(): String {
        // Attributes appear in the order they are appended. cc_brand and otf_brand are appended
        // only when their brand is non-null, so a null brand never reaches stringifyAttribute.
        // Every other optional field is passed to stringifyAttribute even when it is null.
        var attributes = StringBuilder().append("<form_based_payment_info ")
            .append(stringifyAttribute("paymethod_id", payMethodId.value))
            .append(stringifyAttribute("force_server_side_url_calculation", forceServerSideUrlCalculation?.asXtciString()))
            .apply { ccBrand?.let { append(stringifyAttribute("cc_brand", it.brandId.toString())) } }
            .apply { otfBrand?.let { append(stringifyAttribute("otf_brand", it.brandId.toString())) } }
            .append(stringifyAttribute("template", template?.asXtciString()))
            .append(stringifyAttribute("template_name", templateName))
            .append(stringifyAttribute("url_success", urlSuccess))
            .append(stringifyAttribute("url_failure", urlFailure))
            .append(stringifyAttribute("url_back", urlBack))
            .append(stringifyAttribute("maestro_addr_country_code", maestroAddrCountryCode))
            .append(stringifyAttribute("maestro_addr_city", maestroAddrCity))
            .append(stringifyAttribute("maestro_addr_zip", maestroAddrZip))
            .append(stringifyAttribute("maestro_addr_street", maestroAddrStreet))
            .append(stringifyAttribute("maestro_addr_street_nr", maestroAddrStreetNr))
            .append("/>").toString()

        return attributes
    }

    @Serializable
    enum class OtfBrand(val id: Int, val brandId: String) {
        IDEAL(0, "iDEAL");
        /**
         * fromId scans the values in order and returns null when no id matches.
         */
        companion object {fun fromId(id: Int) = values().firstOrNull { it.id == id }}
    }

    @Serializable
    enum class CcBrand(val id: Int, val brandId: String) {
        /**
         * The ids are not contiguous, so CcBrand.fromId(3) returns null, while fromId(4) returns
         * DANKORT.
         */
        VISA(0, "VISA"),
        MASTER_CARD(1, "MasterCard"),
        AMERICAN_EXPRESS(2, "AMEX"),
        DANKORT(4, "Dankort"),
        MAESTRO(8, "Maestro");
        companion object {fun fromId(id: Int) = values().firstOrNull { it.id == id }}
    }

    /**
     * This is declared as a member extension, so it can be called only within
     * FormBasedPaymentInfo.
     */
    fun Boolean.asXtciString(): String = if (this) "true" else "false"
}
