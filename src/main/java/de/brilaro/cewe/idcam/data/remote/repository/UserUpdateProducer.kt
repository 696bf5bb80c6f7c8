/*
 * Posts a user-update request to the server as UTF-8 XML, generated with the server URL string,
 * and emits one BaseResult on the producer channel. A 200 reply is read as XML into
 * UserUpdateResponse and becomes Success. Other statuses become Error carrying the status code.
 * Any exception, including a failed parse, becomes Error with status 0 and the message, after the
 * connection is disconnected if it was opened.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse

import java.net.HttpURLConnection

import kotlinx.coroutines.channels.ProducerScope

/**
 * Produce update user response
 */
internal suspend fun userUpdateProducer(
    scope: ProducerScope<BaseResult<UserUpdateResponse>>,
    server: XTCIServerData,
    request: UserUpdateRequest
) {
    var connection: HttpURLConnection? = null
    try {
        // The connection is stored outside the try block so the catch block can disconnect it. If
        // the URL is null, the cast throws before any connection exists.
        with((server.url?.openConnection() as HttpURLConnection).also { connection = it }) {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "text/xml")

            // The URL is known to be non-null by this point, because a null URL would already have
            // failed the cast.
            val serverUrl = server.url.toString()
            val stringRequestData = request.generateXml(serverUrl)

            outputStream.write(stringRequestData.toByteArray(Charsets.UTF_8))
            outputStream.flush()

            // This access sends the request and waits for the reply. Only status 200 is parsed;
            // for example, a 500 reply is sent as Error with status 500 and no message.
            val responseCode = this.responseCode
            if (responseCode == 200) {
                val mapper: ObjectMapper =
                    XmlMapper().registerKotlinModule()
                val rawEngineResponse: UserUpdateResponse =
                    mapper.readValue(
                        this.inputStream,
                        UserUpdateResponseTypeRef()
                    )

                this.disconnect()
                scope.send(BaseResult.Success(rawEngineResponse))
            } else {
                this.disconnect()
                scope.send(BaseResult.Error(status = responseCode))
            }
        }
    } catch (e: Exception) {
        // Status 0 marks a thrown exception rather than an HTTP reply, so callers can tell it
        // apart from server errors.
        Log.e("XTCI", "Error:  " + e.message)
        connection?.disconnect()
        scope.send(BaseResult.Error(status = 0, error = e.message))
        println("Some other exception occurred!")
    }
}
