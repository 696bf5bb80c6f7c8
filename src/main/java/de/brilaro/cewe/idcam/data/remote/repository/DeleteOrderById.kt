/*
 * Deletes one order on the server with an HTTP DELETE and reports the outcome as a single
 * BaseResult sent into the caller's producer channel instead of a return value. A 2xx status sends
 * Success, any other status sends an Error copied from the server's JSON error body, and any
 * thrown exception sends an Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

suspend fun ProducerScope<BaseResult<Any>>.deleteOrderById(
    repository: OrderRepositoryImpl,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    id: String
) {
    try {
        Log.d(
            "HertzClient",
            "delete by id client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/by-id/$id"
        )
        val response = HttpStatement(
            HttpRequestBuilder().apply {
                // A null branch adds nothing, so with branch null and id 42 the path is the server
                // url followed directly by /orders/by-id/42.
                url("${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/by-id/$id")
                headers {
                    append("Accept-Language", hertzClientData.acceptLanguage)
                    append("X-Client-Id", hertzClientData.clientId.toString())
                    append("X-Client-Platform", hertzClientData.clientPlatform)
                    append("X-Client-Device", hertzClientData.clientDevice)
                    append("X-Client-Version", hertzClientData.clientVersion)
                    // The key account header is sent here but not by the branch options request.
                    append("X-Key-Account", hertzClientData.keyaccountId.toString())
                }
                method = HttpMethod.Delete
            },
            repository.client
        ).execute()
        if (response.status.isSuccess()) {
            // Success carries a placeholder Any() because a successful delete's body is never
            // read.
            send(BaseResult.Success(Any()))
        } else {
            // Unknown fields are skipped; a body that does not decode as ServerExceptionResponse
            // throws, and the catch reports status -1 instead.
            val json = Json { ignoreUnknownKeys = true }
            val responseClass: ServerExceptionResponse =
                json.decodeFromString(response.bodyAsText())
            println("body: $responseClass")
            send(
                BaseResult.Error(
                    timestamp = responseClass.timestamp,
                    status = responseClass.status,
                    error = responseClass.error,
                    message = responseClass.message,
                    path = responseClass.path
                )
            )
        }
    } catch (e: Exception) {
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        // Status -1 marks a failure with no usable server response; error holds the exception
        // message, which may be null.
        send(BaseResult.Error(status = -1, error = e.message))
        println("Some other exception occurred!")
    }
}
