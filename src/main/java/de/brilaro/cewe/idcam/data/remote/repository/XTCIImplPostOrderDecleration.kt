/*
 * Posts an order declaration to the XTCI server and emits the parsed reply or an error into the
 * caller's producer channel. The request XML is generated with the server URL and written as the
 * POST body. The status code decides between parsing an OrderDeclerationResponse and sending an
 * Error. Exceptions from any step are caught and sent as status 0, and the finally block releases
 * the connection.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclarationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclerationResponse
import kotlinx.coroutines.channels.ProducerScope
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection

internal suspend fun ProducerScope<BaseResult<OrderDeclerationResponse>>.postOrderDecleration(
    server: XTCIServerData, request: OrderDeclarationRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // If server.url is null the cast throws, and the catch block reports it as a status 0
        // Error.
        connection = server.url?.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true

        connection.setRequestProperty("Content-Type", "text/xml")

        val xmlRequest = request.generateXml(serverUrl = server.url.toString())

        // Schreibe den XML-Request in den Body der Anfrage
        val outputStream: OutputStream = connection.outputStream
        // The body must be fully written before responseCode is read, because reading the code
        // sends the request.
        outputStream.write(xmlRequest.toByteArray())
        outputStream.flush()

        val status = connection.responseCode

        // Any code other than 200 skips parsing; a 500 reply, for instance, becomes an Error with
        // status 500.
        if (status == HttpURLConnection.HTTP_OK) {
            val xmlMapper = XmlMapper().registerKotlinModule()
            val inputStream: InputStream = connection.inputStream
            // An anonymous TypeReference subclass keeps the generic target type for Jackson; a
            // parse failure throws into the catch block.
            val response: OrderDeclerationResponse =
                xmlMapper.readValue(inputStream, object : TypeReference<OrderDeclerationResponse>() {})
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
        // Status 0 separates local or parsing failures from codes the server actually returned.
        send(
            BaseResult.Error(
                status = 0,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    } finally {
        // Disconnect runs on every path, after the catch as well; connection is null only when the
        // cast failed.
        connection?.disconnect()
    }
}
