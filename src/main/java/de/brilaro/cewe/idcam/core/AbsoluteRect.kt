/*
 * Rectangle stored as edge coordinates; width and height subtract opposite edges, with no check on
 * edge order.
 */
package de.brilaro.cewe.idcam.core

data class AbsoluteRect(
    val left: Float, val top: Float, val right: Float, val bottom: Float
) {
    fun width() = right - left
    fun height() = bottom - top
}
