/*
 * Groups order, product and photo details with an optional QR bitmap, an order id and an expiry
 * into one read-only value.
 */
package de.brilaro.cewe.idcam.ui.models

import android.graphics.Bitmap
import de.brilaro.cewe.idcam.domain.model.OrderInformation
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect.PhotoDetails
import java.time.LocalDateTime

/**
 * The QR image may be null, and the expiry is a LocalDateTime, so it carries no time zone or
 * offset.
 */
data class UiArticle (
    val orderInformation: OrderInformation,
    val productDetails: ProductDetails,
    val photoDetails: PhotoDetails,
    val qr: Bitmap?,
    val orderId: String,
    val expiry: LocalDateTime
)
