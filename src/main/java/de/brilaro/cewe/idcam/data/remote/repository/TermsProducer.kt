/*
 * Posts an XML terms and conditions request to the server's URL and sends the result to the
 * producer channel. A 200 reply is deserialized into TermsResponse and sent as Success. Other HTTP
 * statuses become Error with that status, and exceptions become Error with status 0 and the
 * message. The connection is disconnected before the result is emitted.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse

import java.net.HttpURLConnection

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BaseResult<TermsResponse>>.produceTermsAndConditions(
    server: XTCIServerData,
    request: TermsRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // A null url fails this cast and is reported through the catch branch as status 0.
        connection = (server.url?.openConnection() as HttpURLConnection)

        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml")
        // Unlike the price producers, this request's XML is built without the server URL.
        val other = request.generateXml()

        val outputStream = connection.outputStream
        outputStream.write(other.toByteArray())
        outputStream.flush()


        // Reading the status sends the written body and waits for the reply.
        val responseCode = connection.responseCode
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // The mapper is created per request, with Kotlin support, to build TermsResponse from
            // XML.
            val objectMapper = XmlMapper().registerKotlinModule()
            val response: TermsResponse = objectMapper.readValue(
                connection.inputStream,
                TermsResponseTypeReference()
            )
            connection.disconnect()
            send(
                BaseResult.Success(data = response)
            )
        } else {
            connection.disconnect()
            // The body of a non-200 reply is not read.
            send(
                BaseResult.Error(
                    status = responseCode
                )
            )
        }
    } catch (e: Exception) {
        // status 0 separates thrown exceptions from real HTTP status codes.
        connection?.disconnect()
        Log.e("XTCI", "Error:  " + e.message)
        send(
            BaseResult.Error(
                status = 0,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
