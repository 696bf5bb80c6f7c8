package de.brilaro.cewe.idcam.core

import kotlinx.serialization.Serializable

/**
 * The JSON error body the Hertz server sends with every non-2xx status.
 */
@Serializable
data class ServerExceptionResponse(
    val timestamp: String? = null,
    val status: Int? = null,
    val error: String? = null,
    val message: String? = null,
    val path: String? = null
)
