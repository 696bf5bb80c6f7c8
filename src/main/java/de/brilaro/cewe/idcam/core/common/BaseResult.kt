/*
 * Represents an outcome as either a Success holding non-null data or an Error whose server error
 * fields are all optional.
 */
package de.brilaro.cewe.idcam.core.common

sealed class BaseResult<out T> {
    data class Success<out T : Any>(val data: T) : BaseResult<T>()
    data class Error(val timestamp: String? = null, val status: Int? = null, val error: String? = null, val message: String? = null,
                     val path: String? = null) : BaseResult<Nothing>()
}
