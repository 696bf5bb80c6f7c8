package de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration

import kotlinx.serialization.Serializable

/**
 * ImageExport is written as an `image_export` element of the order declaration XML,
 * carrying the export type and its metadata entries.
 */
@Serializable
data class ImageExport(
    val metaData: List<MetaData>,
    val type: ImageExportType,
) {
    @Serializable
    data class MetaData(val name: String, val value: String) {
        fun toXml(): String {
            var xml = "<meta_data "
            xml += stringifyAttribute("name", name)
            xml += stringifyAttribute("value", value)
            xml += "/>"
            return xml
        }
    }

    fun toXml(): String {
        val xml = StringBuilder("<image_export type=\"${type.value}\">\n")
        // Elements are appended with no separator between them; an empty list leaves only the
        // opening tag, its newline and the closing tag.
        metaData.forEach {
            xml.append(it.toXml())
        }
        xml.append("</image_export>")
        return xml.toString()
    }
}
