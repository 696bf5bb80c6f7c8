/*
 * Sends a login request to the XTCI server as text/xml over a POST and delivers the result through
 * the caller's producer channel. The XML body is generated with the server URL, written, and
 * closed before the status is read. A 200 reply is parsed into LoginResponse. Any other status, or
 * any exception, is sent as an Error, and the finally block disconnects on each path.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginResponse
import kotlinx.coroutines.channels.ProducerScope
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection

internal suspend fun ProducerScope<BaseResult<LoginResponse>>.login(
    server: XTCIServerData, request: LoginRequest
) {
    var connection: HttpURLConnection? = null
    try {
        connection = server.url?.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true

        connection.setRequestProperty("Content-Type", "text/xml")

        val xmlRequest = request.generateXml(serverUrl = server.url.toString())

        // Schreibe den XML-Request in den Body der Anfrage
        val outputStream: OutputStream = connection.outputStream
        // use closes the body stream after writing, even if write throws, before the response code
        // is requested.
        outputStream.use {
            it.write(xmlRequest.toByteArray())
            it.flush()
        }

        val status = connection.responseCode

        // Only 200 counts as success; for example, 201 is sent as an Error with status 201.
        if (status == HttpURLConnection.HTTP_OK) {
            val xmlMapper = XmlMapper().registerKotlinModule()
            val inputStream: InputStream = connection.inputStream
            // The anonymous TypeReference hands Jackson the full LoginResponse type, and use
            // closes the input stream once parsing ends or fails.
            val response: LoginResponse = inputStream.use {
                xmlMapper.readValue(it, object : TypeReference<LoginResponse>() {})
            }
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
        Log.e("XTCI", "Error:  ${e.message}")
        // Status 0 stands for a failure without an HTTP answer, such as a null url, an I/O error
        // or unparsable XML.
        send(
            BaseResult.Error(
                status = 0,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    } finally {
        // Runs after both branches and the catch; connection is null only if opening or casting
        // failed.
        connection?.disconnect()
    }
}
