/*
 * Pairs a value with an optional exception from an operation.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

data class Result<T>(
    val value: T,
    val exception: Exception?
)
