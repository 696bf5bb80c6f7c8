/*
 * Posts an XML prices request to the server's URL and turns the reply into one BaseResult sent on
 * the producer channel. A 200 reply is parsed into PricesResponse and sent as Success. Other
 * statuses are sent as Error with that HTTP status, and exceptions are sent as Error with status 0
 * and the message. The flow matches the price list producer, except that the response type is
 * captured by an inline anonymous TypeReference.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesResponse

import java.net.HttpURLConnection

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BaseResult<PricesResponse>>.producePrices(
    server: XTCIServerData,
    request: PricesRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // A null url makes this cast throw, so the call ends in the catch branch with status 0.
        connection = (server.url?.openConnection() as HttpURLConnection)

        // doOutput must be set before outputStream is requested, or the body cannot be written.
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml")
        val other = request.generateXml(server.url.toString())

        val outputStream = connection.outputStream
        outputStream.write(other.toByteArray())
        outputStream.flush()


        // This call blocks until the server answers and throws on connection or I/O failure.
        val responseCode = connection.responseCode
        if (responseCode == HttpURLConnection.HTTP_OK) {
            val objectMapper = XmlMapper().registerKotlinModule()
            val response: PricesResponse = objectMapper.readValue(
                connection.inputStream,
                object : TypeReference<PricesResponse>() {}
            )
            // The stream has been fully parsed by this point, so closing the connection loses
            // nothing.
            connection.disconnect()
            send(
                BaseResult.Success(data = response)
            )
        } else {
            connection.disconnect()

            // No error message is attached here, only the HTTP status.
            send(
                BaseResult.Error(
                    status = responseCode
                )
            )
        }
    } catch (e: Exception) {
        // status 0 marks a thrown exception, such as an I/O or parse failure, as distinct from
        // an HTTP status.
        Log.e("XTCI", "Error:  " + e.message)
        connection?.disconnect()
        send(
            BaseResult.Error(
                status = 0,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
