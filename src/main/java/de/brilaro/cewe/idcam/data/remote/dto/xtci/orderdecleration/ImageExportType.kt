/*
 * Names the kinds of image export, each using one lowercase string as both its serialized name and
 * its XML type attribute.
 */
package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ImageExportType(val value: String) {
    @SerialName("locr")
    LOCR("locr"),

    @SerialName("toi")
    TOI("toi"),

    @SerialName("gallery")
    GALLERY("gallery")
}
