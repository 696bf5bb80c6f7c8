/*
 * Uploads JPEG bytes to the server's validate endpoint over a plain HttpURLConnection with Basic
 * authentication, and sends one validation outcome into the producer's channel. Headers carry the
 * client, key account and product identifiers. The body is written in 1024-byte chunks, and the
 * progress listener is called after each one. The response code is read only after the output
 * stream closes. A 200 reply is mapped from the response DTO into ValidationInfo and sent as
 * Success. Other codes decode a server error body into an Error, and any exception becomes an
 * Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import de.brilaro.cewe.idcam.core.ProgressListener
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.data.remote.dto.hertz.ValidationResponseDto
import de.brilaro.cewe.idcam.domain.model.ValidationDetailsResult
import de.brilaro.cewe.idcam.domain.model.ValidationInfo
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

suspend fun ProducerScope<BaseResult<ValidationInfo>>.validate(
    repository: OrderRepositoryImpl,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    productId: String,
    imageData: ByteArray,
    progressListener: ProgressListener,
) {
    try {

        Log.d(
            "HertzClient",
            "validate client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url?.toString()}${hertzServerData.branch ?: ""}/validate"
        )

        val username = "app"
        val password = "<API_PASSWORD>"

        val encoder = java.util.Base64.getEncoder()
        val credentials = "$username:$password"
        // Under the HTTP Basic scheme, "username:password" is UTF-8 encoded and then Base64
        // encoded, and the result follows "Basic " in the Authorization header.
        val encodedCredentials =
            encoder.encodeToString(credentials.toByteArray(java.nio.charset.StandardCharsets.UTF_8))

        val url = URL(hertzServerData.url?.toString() + (hertzServerData.branch ?: "") + "/validate")
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Authorization", "Basic $encodedCredentials")
            setRequestProperty("Content-Type", "image/jpeg")
            setRequestProperty(
                "Accept-Language",
                hertzClientData.acceptLanguage,
            )
            setRequestProperty(
                "X-Client-Id",
                "${hertzClientData.clientId}",
            )
            setRequestProperty("X-Client-Platform", hertzClientData.clientPlatform)
            setRequestProperty("X-Client-Version", hertzClientData.clientVersion)
            setRequestProperty("X-Client-Device", hertzClientData.clientDevice)
            setRequestProperty("X-Key-Account", "${hertzClientData.keyaccountId}")
            setRequestProperty("X-Product-Id", productId)
            // The connection exposes an output stream for the POST body only after doOutput is
            // set.
            doOutput = true

            // Upload the image in chunks so progress can be reported
            val contentLength = imageData.size.toLong()
            val bufferSize = 1024
            // Closing the stream through use ends the request body, and the stream is still closed
            // if a write throws.
            outputStream.use { outputStream ->
                var bytesWritten = 0L
                val buffer = ByteArray(bufferSize)
                var offset = 0
                // For 2500 bytes the chunks are 1024, 1024 and 452, so onProgress receives (1024,
                // 2500), (2048, 2500) and (2500, 2500). An empty array skips the loop, sends an
                // empty body and makes no progress calls.
                while (offset < imageData.size) {
                    val bytesToCopy = minOf(bufferSize, imageData.size - offset)
                    System.arraycopy(
                        imageData,
                        offset,
                        buffer,
                        0,
                        bytesToCopy
                    )
                    outputStream.write(buffer, 0, bytesToCopy)
                    // Each chunk is flushed before its progress is reported.
                    outputStream.flush()
                    bytesWritten += bytesToCopy
                    progressListener.onProgress(bytesWritten, contentLength)
                    offset += bytesToCopy
                }
            }
        }

        // Reading the response code completes the request and blocks until the server answers.
        val responseCode = connection.responseCode
        // Only exactly 200 takes the success stream. Every other code reads the error stream,
        // which the server error decoding below expects.
        val response = if (responseCode == 200) connection.inputStream else connection.errorStream
        val responseBody = response!!.bufferedReader().use {
            it.readText()
        }

        connection.headerFields

        if (responseCode == 200) {
            val json = Json { ignoreUnknownKeys = true }
            // Unknown keys in the DTO JSON are ignored, so extra server fields do not fail
            // decoding, while missing required fields still throw into the catch.
            val dto = json.decodeFromString<ValidationResponseDto>(responseBody)
            val result = ValidationDetailsResult(
                validationSuccess = dto.validationResult.validationSuccess,
                validationFailures = dto.validationResult.validationFailures,
            )
            val info = ValidationInfo(
                validationResult = result,
                imageId = dto.imageId,
            )

            send(BaseResult.Success(info))
        } else {
            val json = Json { ignoreUnknownKeys = true }
            // A body that is not a ServerExceptionResponse makes decoding throw, and the catch
            // turns that into a status -1 Error.
            val body = json.decodeFromString<ServerExceptionResponse>(responseBody)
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
        // Any failure in the connection, upload, reading or decoding ends up here as a single
        // Error that carries only the exception message.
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
