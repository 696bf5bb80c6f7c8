/*
 * Posts an image tag as JSON to the server's tags endpoint for the given id and reports the
 * outcome into the calling producer's channel. The URL is the server data's url, then the optional
 * branch, then "/tags/<id>", and client identity travels in request headers. A 2xx reply is sent
 * as a Success that holds the parsed JSON tree, another status is decoded as a server error body
 * and sent as an Error, and a thrown exception is sent as an Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.ImageTag
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

suspend fun ProducerScope<BaseResult<Any>>.sendTags(
    repository: OrderRepositoryImpl,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    id: String,
    tag: ImageTag,
) {
    try {

        Log.d("HertzClient", "sendTags client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url?.toString()}${hertzServerData.branch ?: ""}/tags/$id")
        val client = repository.client

        val response = client.post(
            urlString = hertzServerData.url?.toString() + (hertzServerData.branch ?: "") + "/tags/$id"
        ) {
            headers {
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", "${hertzClientData.clientId}")
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
            }
            contentType(ContentType.Application.Json)
            // The tag is serialized as the JSON body, which the content type set just above
            // declares.
            setBody(tag)
        }

        // Any status from 200 to 299 counts as success, so the body is read as generic JSON rather
        // than a fixed type.
        if (response.status.isSuccess()) {

            val json = Json { ignoreUnknownKeys = true }
            val body = json.decodeFromString<JsonElement>(response.bodyAsText())
            send(BaseResult.Success(body))
        } else {
            val json = Json { ignoreUnknownKeys = true }

            // If the error body does not match ServerExceptionResponse, decoding throws and the
            // catch below reports status -1 instead.
            val body = json.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("start session failed")
            println("body: $body")
            send(
                BaseResult.Error(
                    timestamp = body.timestamp,
                    status = body.status,
                    error = body.error,
                    message = body.message,
                    path = body.path,
                )
            )
        }
    } catch (e: Exception) {
        // Network, serialization and decoding failures all arrive here and collapse into one Error
        // that carries only the exception message.
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        send(
            BaseResult.Error(
                status = -1,
                error = e.message,
            )
        )
        println("Some other exception occurred!")
    }
}
