/*
 * Wraps preview bytes, comparing and hashing them by array content rather than array identity.
 */
package de.brilaro.cewe.idcam.domain.model

data class Thumbnail(
    val preview: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        return other is Thumbnail && other.preview.contentEquals(preview)
    }

    override fun hashCode(): Int = preview.contentHashCode()
}
