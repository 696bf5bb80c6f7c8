/*
 * Groups a payment method with a display title, an Int image value and optional card or other
 * brand values from the form-based payment info types.
 */
package de.brilaro.cewe.idcam.domain.model

import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.PaymentMethod
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.FormBasedPaymentInfo

data class PayMethod(
    val resImg: Int,
    val title: String,
    val paymethod: PaymentMethod,
    val ccBrand: FormBasedPaymentInfo.CcBrand?,
    val otfBrand: FormBasedPaymentInfo.OtfBrand?
)
