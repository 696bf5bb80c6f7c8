/*
 * Groups camera readings into one value, with nullable fields for readings that may be absent.
 */
package de.brilaro.cewe.idcam.domain.model

import android.util.SizeF

data class CameraData(
    val fieldOfView: Pair<Double, Double>?,
    val zoomLevel: Float,
    val orientation: Int?,
    val selector: Int,
    val focalLength: Float?,
    val sensorSize: SizeF?,
) {
    /**
     * Labels its output PhotoData and prints a null fieldOfView as N/A; a set pair prints as (1.0,
     * 2.0).
     */
    override fun toString(): String = "PhotoData(" +
        "fieldOfView=${fieldOfView?.let { "(${it.first}, ${it.second})" } ?: "N/A"}, " +
        "zoomLevel=$zoomLevel, " +
        "orientation=$orientation, " +
        "selector=$selector, " +
        "focalLength=$focalLength, " +
        "sensorSize='$sensorSize')"
}
