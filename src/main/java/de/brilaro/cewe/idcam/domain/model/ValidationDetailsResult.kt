/*
 * Serializable outcome of one validation run: a success flag plus failure messages.
 */
package de.brilaro.cewe.idcam.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ValidationDetailsResult(
    val validationSuccess: Boolean,
    val validationFailures: List<String>
)
