/*
 * Builds a self-closing <e_wallet_payment_info> XML tag as a string from the payment fields,
 * appending one attribute per field through stringifyAttribute in a fixed order.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import kotlinx.serialization.Serializable

@Serializable
data class EWalletPaymentInfo(
    val paymethodId: PaymentMethod,
    val forceServerSideUrlCalculation: Boolean?,
    val urlSuccess:String?,
    val urlFailure: String?,
    val eWalletPaymentToken: String?
) {
    fun toXml():String{
        var result = "<e_wallet_payment_info "
        result += stringifyAttribute("paymethod_id",paymethodId.value)
        // A null flag stays null through the safe call, while true becomes the attribute text
        // "true".
        result += stringifyAttribute("force_server_side_url_calculation",forceServerSideUrlCalculation?.asXtciString() )
        result += stringifyAttribute("url_success" ,urlSuccess )
        result += stringifyAttribute("url_failure" ,urlFailure )
        result += stringifyAttribute("e_wallet_payment_token" ,eWalletPaymentToken )
        // The tag is closed only after all five attributes have been appended.
        result+="/>"

        return result
    }



    fun Boolean.asXtciString():String{
        return if(this) "true" else "false"
    }

}
