/*
 * Downloads one image from the Hertz server as raw bytes and sends the outcome into a producer
 * channel as a single BaseResult. The path ends in the image id, the requested width goes as a
 * query parameter, and the client headers match the products call. A 2xx body is sent as bytes;
 * any other status is read as ServerExceptionResponse and sent as Error.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.core.hertz.HttpRoutes

import io.ktor.client.HttpClient
import io.ktor.client.plugins.onDownload
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.isSuccess

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Sends one result into the producer: Success with the raw image bytes, or an Error. The width is
 * sent as query parameter; download progress goes to progressListener, an unknown length as 0.
 */
suspend fun ProducerScope<BaseResult<ByteArray>>.getThumbnailById(
    client: HttpClient,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    imageId: String,
    width: Int,
    progressListener: ProgressListener?
) {
    try {
        // The logged URL writes the width query by hand, while the request itself adds it through
        // parameter.
        Log.d("HertzClient", "getThumbnailById client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch ?: ""}${HttpRoutes.THUMBNAILS_BY_ID}$imageId?width=$width")
        val response = client.get("${hertzServerData.url}${hertzServerData.branch ?: ""}${HttpRoutes.THUMBNAILS_BY_ID}$imageId") {
            parameter("width", width)
            headers {
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", hertzClientData.clientId.toString())
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
                append("X-Key-Account", hertzClientData.keyaccountId.toString())
            }
            // Called repeatedly as body bytes arrive, and bytesSentTotal is the count received so
            // far. A missing Content-Length is passed as 0, so 500 bytes of unknown total arrive
            // as (500, 0).
            onDownload { bytesSentTotal, contentLength ->
                progressListener?.onProgress(bytesSentTotal, contentLength ?: 0L)
            }
        }
        if (response.status.isSuccess()) {
            // readRawBytes holds the whole body in memory before the single send.
            send(BaseResult.Success(response.readRawBytes()))
        } else {
            val json = Json { ignoreUnknownKeys = true }
            // A body that does not have this JSON shape makes the decode throw, and the catch then
            // sends a status -1 Error.
            val body = json.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("body: $body")
            send(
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
        send(BaseResult.Error(status = -1, error = e.message))
        println("Some other exception occurred!")
    }
}
