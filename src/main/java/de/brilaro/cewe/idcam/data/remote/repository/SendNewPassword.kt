/*
 * Requests a new password by POSTing NewPasswordRequest XML to the XTCI server and emits the
 * parsed SendNewPasswordResponse or an Error into the producer channel. Status 200 yields Success,
 * other codes yield Error with that status, and exceptions yield Error with status 0 and the
 * exception message. Unlike the two order posts, it also releases the connection in a finally
 * block.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.NewPasswordRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.SendNewPasswordResponse
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<BaseResult<SendNewPasswordResponse>>.sendNewPassword(
    server: XTCIServerData,
    request: NewPasswordRequest
) {
    var httpURLConnection: HttpURLConnection? = null
    try {
        val url: URL? = server.url
        // A null server.url makes this cast throw, which is reported as Error with status 0.
        httpURLConnection = url?.openConnection() as HttpURLConnection
        httpURLConnection.requestMethod = "POST"
        httpURLConnection.doOutput = true
        httpURLConnection.setRequestProperty("Content-Type", "text/xml")

        val testXML = request.generateXml(server.url.toString())
        val os = httpURLConnection.outputStream
        os.write(testXML.toByteArray())
        os.flush()

        // Only exactly 200 is success, so a 201 reply is reported as Error with status 201.
        when (val statusCode = httpURLConnection.responseCode) {
            200 -> {
                // The default XmlMapper expects lists in SendNewPasswordResponse to be wrapped in
                // an outer element.
                val xmlMapper = XmlMapper()
                xmlMapper.registerKotlinModule()

                val xmlResponse: SendNewPasswordResponse = xmlMapper.readValue(
                    httpURLConnection.inputStream,
                    SendNewPasswordResponseType()
                )
                httpURLConnection.disconnect()

                send(BaseResult.Success(xmlResponse))
            }

            else -> {
                httpURLConnection.disconnect()
                send(
                    BaseResult.Error(
                        status = statusCode,
                    )
                )
            }
        }
    } catch (ex: Exception) {
        Log.e("XTCI", "Error:  ${ex.message}")
        send(
            BaseResult.Error(
                status = 0,
                error = ex.message
            )
        )
        println("Some other exception occurred!")
    } finally {
        // This runs on every path, so the connection is released even if sending the Error result
        // in the catch block throws.
        httpURLConnection?.disconnect()
    }
}
