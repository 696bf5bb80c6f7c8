/*
 * Bundles a Product with its settings, notes, size and transfer channels into one immutable value.
 */
package de.brilaro.cewe.idcam.domain.model

import de.brilaro.cewe.idcam.core.Size

data class ProductDetails(
    val product: Product,
    val gallerySectionEnabled: Boolean,
    val gallerySectionMaxAge: Int,
    val expiry: Int,
    val notes: List<ProductNote>,
    val biometricCheckUi: Boolean,
    val size: Size,
    val transferChannels: List<TransferChannel>,
    val liveCheckMethod: String
)
