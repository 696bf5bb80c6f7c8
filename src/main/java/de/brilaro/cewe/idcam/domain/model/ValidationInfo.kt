/*
 * Pairs a validation outcome with the identifier of the image it concerns.
 */
package de.brilaro.cewe.idcam.domain.model

data class ValidationInfo(
    val validationResult: ValidationDetailsResult,
    val imageId: String
)
