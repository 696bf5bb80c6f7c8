/*
 * Sends an XML price list request by HTTP POST to the server's URL and emits the outcome into the
 * producer channel as a BaseResult. On HTTP 200 the body is parsed into a PriceListResponse and
 * sent as Success. Any other status is sent as Error carrying that status, and any thrown
 * exception is sent as Error with status 0 and the exception message. Where a connection was
 * opened, it is disconnected before the result is sent.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListResponse

import java.net.HttpURLConnection

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BaseResult<PriceListResponse>>.producePriceList(
    server: XTCIServerData,
    request: PriceListRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // If url is null, this cast throws and the catch branch reports status 0.
        connection = (server.url?.openConnection() as HttpURLConnection)

        // POST with doOutput enabled is what allows the XML body to be written through
        // outputStream below.
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml")

        // The server URL string goes into generateXml, so the body built from the same request
        // depends on which server is addressed.
        val other = request.generateXml(server.url.toString())

        val outputStream = connection.outputStream
        outputStream.write(other.toByteArray())
        outputStream.flush()


        // Reading responseCode finishes the request and waits for the server's reply, and a
        // network failure here lands in the catch branch.
        val responseCode = connection.responseCode
        // Non-200 statuses are not parsed. Their code is passed on as status.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // A fresh mapper is built on each call, and the Kotlin module lets Jackson construct
            // Kotlin classes through their constructors.
            val objectMapper = XmlMapper().registerKotlinModule()
            val response: PriceListResponse = objectMapper.readValue(
                connection.inputStream,
                PriceListResponseTypeReference()
            )
            // Disconnect happens only after readValue has consumed the input stream.
            connection.disconnect()
            send(
                BaseResult.Success(data = response)
            )
        } else {
            connection.disconnect()
            send(
                BaseResult.Error(
                    status = responseCode
                )
            )
        }
    } catch (e: Exception) {
        // A failed parse of a 200 body also lands here, reported as status 0.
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
