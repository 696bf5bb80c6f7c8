/*
 * Describes product details for kotlinx.serialization, grouping the brief product with gallery,
 * expiry, notes, size, transfer-channel and live-check settings.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import de.brilaro.cewe.idcam.core.Size
import kotlinx.serialization.Serializable

/**
 * Only biometricCheckUI has a default, so it is true when absent from the input.
 */
@Serializable
data class ProductDetailsDto(
    val brief: ProductDto,
    val gallerySelectionEnabled: Boolean,
    val gallerySelectionMaxAge: Int,
    val expiry: Int,
    val notes: List<ProductNoteDto>,
    val biometricCheckUI: Boolean = true,
    val size: Size,
    val transferChannels: List<TransferChannelDto>,
    val liveCheckMethod: String,
)
