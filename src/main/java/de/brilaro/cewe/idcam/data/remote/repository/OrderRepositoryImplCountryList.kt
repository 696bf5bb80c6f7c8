/*
 * Fetches the list of onboarding countries and pushes the outcome into the surrounding producer's
 * channel as a BaseResult. A 2xx reply is decoded as a JSON string array and sent as Success. Any
 * other status has its body decoded as ServerExceptionResponse and forwarded field by field as
 * Error. Any exception along the way ends in an Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Callable only inside a ProducerScope, such as a channelFlow body, and send suspends until the
 * channel accepts the value.
 */
suspend fun ProducerScope<BaseResult<List<String>>>.sendCountryList(client: HttpClient, hertzClientData: HertzClientData, hertzServerData: HertzServerData) {
    try {
        Log.d("HertzClient", "getCountryList client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url?.toString()}" + (hertzServerData.branch ?: "") + "/onboarding/countries")
        // The URL is the server url, then the branch (nothing when it is null), then the fixed
        // path.
        val response = client.get(hertzServerData.url?.toString() + (hertzServerData.branch ?: "") + "/onboarding/countries") {
            headers {
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", hertzClientData.clientId.toString())
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
            }
        }
        // isSuccess holds for codes 200 to 299, so a 404, for example, takes the else branch.
        if (response.status.isSuccess()) {
            val body = Json { ignoreUnknownKeys = true }.decodeFromString<List<String>>(response.bodyAsText())
            this.send(BaseResult.Success(body))
        } else {
            // If the error body is not valid ServerExceptionResponse JSON, decoding throws and the
            // catch reports status -1 instead.
            val body = Json { ignoreUnknownKeys = true }.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("start session failed")
            println("body: $body")
            this.send(
                BaseResult.Error(
                    timestamp = body.timestamp,
                    status = body.status,
                    error = body.error,
                    message = body.message,
                    path = body.path
                )
            )
        }
    } catch (e: Exception) {
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        // Status -1 marks a failure with no server error body to copy, such as a network or
        // decoding error.
        this.send(
            BaseResult.Error(
                status = -1,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
