/*
 * Serializable response linking an image identifier to its validation details, which it holds as
 * the domain model type.
 */
package de.brilaro.cewe.idcam.data.remote.dto.hertz

import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import kotlinx.serialization.Serializable

@Serializable
data class ValidationResponseDto(
    val validationResult: ValidationDetailsResult,
    val imageId: String
)
