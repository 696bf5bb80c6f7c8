/*
 * Describes one order line and writes it as an orderposition XML element through the shared
 * stringify helpers. toXml chains stringifyAttribute calls in a fixed order, so a null field adds
 * nothing and each value is escaped there. Enums go in by their id, value or name.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountLevel
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DiscountType
import kotlinx.serialization.Serializable

/**
 * One article line of the order declaration; null fields are left out of the element.
 */
@Serializable
data class OrderPosition(
    val id: String?,
    val parentPos: String?,
    val imageIds: List<String>,
    val externalId: String?,
    val title: String?,
    val pos: String,
    val parentArtId: String?,
    val artId: String,
    val quantity: String,
    val price: String?,
    val totalPrice: String?,
    val discountType: DiscountType?,
    val discountLevel: DiscountLevel?,
    val paperType: String?,
    val format: String?,
    val cropping: String?,
    val border: String?,
    val text: String?,
    val backPrint: String?,
    val whiteBorder: Boolean,
    val couponId: String?,
    val numberOfPhotos: String?,
    val width: String?,
    val height: String?,
    val resolution: String?,
    val labMontage: LabMontage?,
    val templateId: String?,
    val projectId: String?,
    val comment: String?
) {
    /**
     * L0 is the only constant; toXml writes its name, so the attribute value is L0.
     */
    @Serializable
    enum class LabMontage {
        L0
    }

    /**
     * For pos "1", artId "A", quantity "2", every optional field null, whiteBorder false and no
     * images, the result is <orderposition pos="1" art_id="A" quantity="2" /> followed by a
     * newline.
     */
    fun toXml(): String {
        var xml = "<orderposition "
        xml += stringifyAttribute("id", id)
        xml += stringifyAttribute("parent_pos", parentPos)
        xml += stringifyAttribute("external_id", externalId)
        xml += stringifyAttribute("title", title)
        xml += stringifyAttribute("pos", pos)
        xml += stringifyAttribute("parent_art_id", parentArtId)
        xml += stringifyAttribute("art_id", artId)
        xml += stringifyAttribute("quantity", quantity)
        xml += stringifyAttribute("price", price)
        xml += stringifyAttribute("total_price", totalPrice)
        xml += stringifyAttribute("discount_type", discountType?.id)
        xml += stringifyAttribute("discount_level", discountLevel?.value)
        xml += stringifyAttribute("paper_type", paperType)
        xml += stringifyAttribute("format", format)
        xml += stringifyAttribute("cropping", cropping)
        xml += stringifyAttribute("border", border)
        xml += stringifyAttribute("text", text)
        xml += stringifyAttribute("back_print", backPrint)
        // whiteBorder cannot be null, so false is expressed by leaving the attribute out, and true
        // writes white_border="true".
        if (whiteBorder) {
            xml += stringifyAttribute("white_border", "true")
        }
        xml += stringifyAttribute("coupon_id", couponId)
        xml += stringifyAttribute("number_of_photos", numberOfPhotos)
        xml += stringifyAttribute("width", width)
        xml += stringifyAttribute("height", height)
        xml += stringifyAttribute("resolution", resolution)
        xml += stringifyAttribute("lab_montage", labMontage?.name)
        xml += stringifyAttribute("template_id", templateId)
        xml += stringifyAttribute("project_id", projectId)
        xml += stringifyAttribute("comment", comment)
        // Without image ids the element closes itself. Otherwise each id becomes a tab-indented
        // image child such as <image id="7" />, followed by a closing orderposition tag.
        if (imageIds.isEmpty()) {
            xml += "/>\n"
        } else {
            xml += ">\n"
            imageIds.forEach { xml += stringify("image", "id", it) }
            xml += "</orderposition>\n"
        }
        return xml
    }
}
