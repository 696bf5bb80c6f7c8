/*
 * Builds an order family calculation request and turns it into an XML document by joining strings.
 * generateXml writes the XML prolog and a DOCTYPE that points at a DTD under the given server URL.
 * It then writes the ocsid, one element per transfer model and discount type entry, and the group,
 * input source, delivery type and currency elements. Last, it asks each coupon campaign and order
 * position for its own XML. The order of elements in the output is set purely by the order of
 * statements in generateXml.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation

import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.stringify
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.stringifyAttribute
import kotlinx.serialization.Serializable

/**
 * Lists may be empty, in which case generateXml writes no element for them.
 */
data class OrderFamilyCalculationRequest(
    val ocsid: String,
    val transferModel: List<String>,
    val discountType: List<String>,
    val group: Group,
    val inputSource: InputSource,
    val deliveryType: DeliveryType,
    val currency: String,
    val couponCampaign: List<CouponCampaign>,
    val orderPosition: List<OrderPosition>
){
    /**
     * Each constant's value is the code written into the group element's id attribute, so
     * PHOTO_BOOK writes "5" rather than its name.
     */
    enum class Group(val value: String) {
        DIGITAL_PHOTO("1"),
        POSTER("3"),
        GIFT("4"),
        PHOTO_BOOK("5"),
        CALENDAR("6"),
        POSTCARD("7"),
        DECORATION("10"),
        SERVICE("11"),
        GREETING_CARD("13"),
        PREMIUM_PHOTO("18"),
        ON_SITE("23"),
        PHOTO_PACK("26"),
        MOBILE_CASES_DD("30")
    }

    enum class InputSource(val value: String) {
        S0("0"),
        S1("1"),
        S2("2"),
        S4("4")
    }

    enum class DeliveryType(val value: String) {
        D0("0"),
        D1("1"),
        D2("2")
    }

    enum class PayMethod(val value: String) {
        P00("0"),
        P01("1"),
        P02("2"),
        P03("3"),
        P04("4"),
        P05("5"),
        P08("8"),
        P09("9"),
        P10("10"),
        P11("11"),
        P12("12"),
        P13("13"),
        P14("14"),
        P15("15"),
        P16("16"),
        P17("17"),
        P18("18"),
        P19("19"),
        P20("20"),
        P21("21"),
        P24("24"),
        P25("25"),
        P30("30"),
        P34("34"),
        P35("35"),
        P36("36"),
        P37("37"),
        P39("39"),
        P40("40"),
        P41("41")
    }

    @Serializable
    data class CouponCampaign(
        val id: String?,
        val code: String,
        val price: String?
    ) {
        /**
         * Writes a self-closing coupon_campaign element with attributes in the order code, price,
         * id, which differs from constructor order. The nullable price and id go to
         * stringifyAttribute unchanged.
         */
        fun toXml(): String {
            var xml = "<coupon_campaign "

            xml += stringifyAttribute("code", code)
            xml += stringifyAttribute("price", price)
            xml += stringifyAttribute("id", id)

            xml += "/>\n"

            return xml
        }
    }

    @Serializable
    data class OrderPosition(
        val pos: String,
        val artId: String,
        val quantity: String
    ){
        /**
         * Writes an orderposition element with separate open and close tags and nothing between
         * them, mapping artId to the art_id attribute.
         */
        fun toXml(): String {
            var xml = "<orderposition "

            xml += stringifyAttribute("pos", pos)
            xml += stringifyAttribute("art_id", artId)
            xml += stringifyAttribute("quantity", quantity)

            xml += ">\n"

            xml += "</orderposition>\n"
            return xml
        }
    }

    /**
     * serverUrl is inserted verbatim before "/dtd/", so a value ending in a slash yields a doubled
     * slash in the DTD path.
     */
    fun generateXml(serverUrl: String): String {
        var xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        // declaration of dtd
        xml += "<!DOCTYPE orderfamilycalculation_request SYSTEM \"$serverUrl/dtd/orderfamilycalculation_request.dtd\">\n"

        xml += "<orderfamilycalculation_request"
        xml += ">\n"

        xml += "\t<ocsid>${ocsid}</ocsid>\n"
        // Writes one element per entry in list order, so duplicates are repeated.
        for (transferModelElement in transferModel) {
            xml += stringify("transfer_model", transferModelElement)
        }
        for (discountTypeElement in discountType) {
            xml += stringify("discount_type", discountTypeElement)
        }
        // This three-argument form of stringify carries the value as an id attribute rather than
        // as element text.
        xml += stringify("group", "id", group.value)
        xml += stringify("input_source", "id", inputSource.value)
        xml += stringify("delivery_type", "id", deliveryType.value)
        xml += stringify("currency", "id", currency)


        // Coupon campaigns are always written before any order position.
        for (couponCampaignElement in couponCampaign) {
            xml += couponCampaignElement.toXml()
        }

        for (orderPositionElement in orderPosition) {
            xml += orderPositionElement.toXml()
        }

        xml += "</orderfamilycalculation_request>\n"
        return xml
    }
}
