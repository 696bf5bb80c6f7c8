/*
 * Image data kept as a string, with a format label and float dimensions.
 */
package de.brilaro.cewe.idcam.core

data class Pixelbuffer(
    val format: String,
    val data: String,
    val width: Float,
    val height: Float
)
