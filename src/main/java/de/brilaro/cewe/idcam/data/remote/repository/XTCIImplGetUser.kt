/*
 * Posts a user request to the XTCI server as an XML body and reports the outcome as a BaseResult
 * sent into the caller's producer channel. The body is generated from the server URL. A
 * Kotlin-aware Jackson XmlMapper parses the reply only on HTTP 200. Other status codes and thrown
 * exceptions become Error results.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse
import kotlinx.coroutines.channels.ProducerScope
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection

internal suspend fun ProducerScope<BaseResult<UserResponse>>.getUser(
    server: XTCIServerData, request: UserRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // A null server url makes this non-null cast throw, so the failure is reported from the
        // catch block with status 0.
        connection = server.url?.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml")

        val xmlRequest = request.generateXml(server.url.toString())

        // Schreibe den XML-Request in den Body der Anfrage
        val outputStream: OutputStream = connection.outputStream
        outputStream.write(xmlRequest.toByteArray())
        outputStream.flush()

        // Reading responseCode sends the request and blocks until the server answers; a network
        // failure throws here.
        val status = connection.responseCode

        // Only 200 is parsed; for example, a 204 reply is sent as an Error carrying status 204.
        if (status == HttpURLConnection.HTTP_OK) {
            val xmlMapper = XmlMapper().registerKotlinModule()
            val inputStream: InputStream = connection.inputStream
            // The reified readValue takes UserResponse from the declared type; malformed XML
            // throws and ends up as a status 0 Error.
            val response: UserResponse = xmlMapper.readValue(inputStream)
            connection.disconnect()
            send(BaseResult.Success(response))
        } else {
            connection.disconnect()
            send(
                BaseResult.Error(
                    status = status
                )
            )
        }
    } catch (e: Exception) {
        // connection is still null when the cast failed, so the safe call skips disconnect then.
        connection?.disconnect()
        Log.e("XTCI", "Error:  ${e.message}")
        // Status 0 marks failures that produced no HTTP answer, keeping them apart from real
        // server codes.
        send(
            BaseResult.Error(
                status = 0,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
