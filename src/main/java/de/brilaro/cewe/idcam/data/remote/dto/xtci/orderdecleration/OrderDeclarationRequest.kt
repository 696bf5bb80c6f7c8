/*
 * Holds every field of an order declaration and turns it into the XML document the server expects.
 * generateXml writes a prolog and DOCTYPE built from serverUrl, then appends one child element per
 * field in a fixed sequence. Required fields are always written. Nullable fields are skipped when
 * null, and each list entry becomes its own element. Nested types write their own fragments
 * through toXml, and the class itself holds no state beyond its constructor values.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DeliveryType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.InputSource
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.ShippingCategory

/**
 * The annotation names the root for Jackson with the same tag that generateXml writes by hand.
 */
@JacksonXmlRootElement(localName = "orderdeclaration_request")
data class OrderDeclarationRequest(
    val ocsid: String,
    val family: Family?,
    val transferModel: List<String>,
    val discountType: List<String>,
    val group: ShippingCategory,
    val inputSource: InputSource,
    val deliveryType: DeliveryType,
    val payMethod: PayMethod,
    val location: String,
    val shipmentMethod: ShipmentMethod?,
    val currency: String,
    val billingAddress: String,
    val shippingAddress: String?,
    val transfer: Transfer,
    val expressFee: ExpressFee?,
    val paymethodFee: PayMethodFee?,
    val shipmentMethodFee: ShipmentMethodFee?,
    val salesTax: String?,
    val provincialSalesTax: String?,
    val couponCampaign: List<CouponCampaign>,
    val imageExport: List<ImageExport>,
    val orderPosition: List<OrderPosition>,
    val debitInfo: DebitInfo?,
    val formBasedPaymentInfo: FormBasedPaymentInfo?,
    val eWalletPaymentInfo: EWalletPaymentInfo?,
    val title: String?,
    val uploadType: UploadType?,
    val formBasedPayment: Boolean?,
    val externalStorage: ExternalStorage?,
    val photoPackEnabled: Boolean?,
    val checkForDuplicates: Boolean?,
) {
    /**
     * Builds the document by plain string concatenation, so the order of the appends below is the
     * element order of the output.
     */
    fun generateXml(serverUrl: String): String {
        // The DTD path is appended directly to serverUrl, so a serverUrl ending in a slash
        // produces a double slash before dtd.
        var xml =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + "<!DOCTYPE orderdeclaration_request SYSTEM \"" + serverUrl + "/dtd/orderdeclaration_request.dtd\">\n"
        // The attribute appears only when formBasedPayment is true; false and null both give a
        // bare opening tag. The leading space separates the attribute from the tag name.
        xml += "<orderdeclaration_request${
            if (formBasedPayment == true) stringifyAttribute(
                " form_based_payment", formBasedPayment.asXtciString()
            ) else ""
        }>\n"
        // This element is written inline with a tab indent instead of going through stringify.
        xml += "	<ocsid>" + ocsid + "</ocsid>\n"
        if (family != null) {
            xml += family.toXml()
        }
        // Each entry becomes a separate element, and an empty list writes nothing.
        transferModel.forEach {
            xml += stringify("transfer_model", it)
        }
        discountType.forEach {
            xml += stringify("discount_type", it)
        }
        // Enum-like fields contribute their value property as the id.
        xml += stringify("group", "id", group.value)
        xml += stringify("input_source", "id", inputSource.value)
        xml += stringify("delivery_type", "id", deliveryType.value)
        xml += payMethod.toXml()
        xml += stringify("location", "id", location)
        if (shipmentMethod != null) {
            xml += shipmentMethod.toXml()
        }
        xml += stringify("currency", "id", currency)
        xml += stringify("billing_address", "id", billingAddress)
        if (shippingAddress != null) {
            xml += stringify("shipping_address", "id", shippingAddress)
        }
        xml += transfer.toXml()
        // Null optional members are left out entirely rather than written as empty elements.
        if (expressFee != null) {
            xml += expressFee.toXml()
        }
        if (paymethodFee != null) {
            xml += paymethodFee.toXml()
        }
        if (shipmentMethodFee != null) {
            xml += shipmentMethodFee.toXml()
        }
        if (salesTax != null) {
            xml += stringify("sales_tax", "price", salesTax)
        }
        if (provincialSalesTax != null) {
            xml += stringify("provincial_sales_tax", "price", provincialSalesTax)
        }
        // Lists of nested objects render each entry through its own toXml, keeping the list's
        // order.
        couponCampaign.forEach { xml += it.toXml() }
        imageExport.forEach { xml += it.toXml() }
        orderPosition.forEach { xml += it.toXml() }
        if (debitInfo != null) {
            xml += debitInfo.toXml()
        }
        if (formBasedPaymentInfo != null) {
            xml += formBasedPaymentInfo.toXml()
        }
        if (eWalletPaymentInfo != null) {
            xml += eWalletPaymentInfo.toXml()
        }
        if (title != null) {
            xml += stringify("title", title)
        }
        if (uploadType != null) {
            xml += stringify("upload_type", uploadType.value)
        }
        if (externalStorage != null) {
            xml += stringify("external_storage", externalStorage.value)
        }
        // Because null skips the element, false is written as an explicit element while an unset
        // flag is absent.
        if (photoPackEnabled != null) {
            xml += stringify("photo_pack_enabled", photoPackEnabled.asXtciString())
        }
        if (checkForDuplicates != null) {
            xml += stringify("check_for_duplicates", checkForDuplicates.asXtciString())
        }
        xml += "</orderdeclaration_request>\n"

        return xml
    }

    /**
     * Member extension, so it is only callable where an OrderDeclarationRequest is the receiver in
     * scope. It yields the lowercase literals true and false.
     */
    fun Boolean.asXtciString(): String {
        return if (this) "true" else "false"
    }

}
