/*
 * Writes the payment choice as one self-closing pay_method element: the id comes from the method's
 * value, and password and authorization appear only when they are not null.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import kotlinx.serialization.Serializable

@Serializable
data class PayMethod(
    val method: PaymentMethod,
    val password: String?,
    val authorization: String?
) {
    fun toXml(): String {
        var xml = "<pay_method "
        xml += stringifyAttribute("id", method.value)
        xml += stringifyAttribute("password", password)
        xml += stringifyAttribute("authorization", authorization)
        xml += "/>\n"
        return xml
    }
}
