/*
 * Implements the XTCI repository by posting XML requests over HttpURLConnection and decoding XML
 * replies with Jackson. Every method opens a connection to server.url, POSTs the request's
 * generateXml output as UTF-8 text/xml, reads the status, and on HTTP 200 parses the body into the
 * matching response class. Results arrive as BaseResult.Success, non-200 statuses as
 * BaseResult.Error with that code, and thrown exceptions as BaseResult.Error with status 0. Each
 * method returns a cold channelFlow moved to Dispatchers.IO, so nothing is sent until collection,
 * and each collection makes a fresh request.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule

import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.insertUser.UserInsertResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.LocationListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.login.LoginResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderFamilyCalculation.OrderFamilyCalculationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclarationRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdecleration.OrderDeclerationResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderdetails.OrderingDetailsResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.orderfinish.OrderFinishResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PriceListResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.session.SessionResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.terms.TermsResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.updateUser.UserUpdateResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.NewPasswordRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.SendNewPasswordResponse
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserRequest
import de.brilaro.cewe.idcam.data.remote.dto.xtci.user.UserResponse
import de.brilaro.cewe.idcam.domain.repository.XTCI

import java.io.OutputStream
import java.net.HttpURLConnection

import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds no fields; each call creates its own connection and XmlMapper, so calls do not affect one
 * another through this object.
 */
class XTCIImpl : XTCI {

    /**
     * The suspend function returns at once with an unstarted flow. The block runs only when a
     * collector starts, then emits one result for the password request and completes.
     */
    override suspend fun sendNewPassword(
        server: XTCIServerData, request: NewPasswordRequest): Flow<BaseResult<SendNewPasswordResponse>> = channelFlow<BaseResult<SendNewPasswordResponse>> {
        // Declared outside the try so the catch can disconnect whatever was opened before a
        // failure; it stays null if opening the connection itself failed.
        var con: HttpURLConnection? = null
        try {
            val url = server.url
            // With a null url the cast of null to the non-null HttpURLConnection type throws, and
            // a URL whose scheme is not HTTP(S) fails the cast too; both end in the catch as Error
            // with status 0. openConnection does not contact the server yet.
            con = url?.openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            // Must be set before getOutputStream, which HttpURLConnection refuses to provide for a
            // connection without output enabled.
            con.doOutput = true
            con.setRequestProperty("Content-Type", "text/xml")
            // Called after the connection exists, so server.url is already known to be non-null
            // here; the request builder receives the URL as text.
            val xml = request.generateXml(server.url.toString())
            val outStream: OutputStream = con.getOutputStream()
            // Encoded explicitly as UTF-8 so the bytes sent do not depend on the platform's
            // default charset.
            val buffer = xml.toByteArray(Charsets.UTF_8)
            outStream.write(buffer)
            // Flush pushes the buffered body out; the exchange is completed by reading
            // responseCode below.
            outStream.flush()

            // Reading the status finishes the request and blocks until headers arrive; connect and
            // read failures throw here and go to the catch. HttpURLConnection yields -1 when the
            // reply has no valid status line, which then takes the error branch as Error(status =
            // -1).
            val responseCode = con.responseCode

            // Only exactly 200 counts as success; a 201 or 204 reply, for example, takes the else
            // branch and is reported as an error carrying that code.
            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                // A new mapper per call, with the Kotlin module so the constructor parameters and
                // defaults of Kotlin response classes bind; the anonymous TypeReference keeps the
                // full generic target type at run time. A body that does not fit the response
                // class throws and becomes status 0.
                val response = XmlMapper().registerKotlinModule().readValue(
                    con.inputStream, object : TypeReference<SendNewPasswordResponse>() {}
                )
                // The body is fully parsed before disconnecting, so closing here does not cut the
                // read short, and the socket is released before the result is handed on.
                con.disconnect()
                send(BaseResult.Success(response))
            } else {
                con.disconnect()
                // The error body is never read; only the code travels, so a 500 reply emits
                // Error(status = 500) with no message.
                send(BaseResult.Error(status = responseCode))
            }
        } catch (e: Exception) {
            Log.e("XTCI", "Error:  ${e.message}")
            // Null-checked because the failure may have happened before con was assigned.
            con?.disconnect()
            // Status 0 marks a local failure such as no connection, a failed cast or a parse
            // error, which keeps it apart from every real HTTP code, all of which are at least
            // 100.
            send(BaseResult.Error(status = 0, error = e.message))
            println("Some other exception occurred!")
        }
    }.flowOn(Dispatchers.IO)


    /**
     * Same request cycle as sendNewPassword; only the mapper used to read the reply differs.
     */
    override suspend fun postOrderFamilyCalcuation(
        server: XTCIServerData,
        request: OrderFamilyCalculationRequest
    ): Flow<BaseResult<OrderFamilyCalculationResponse>> {
        // The only method that configures a JacksonXmlModule. With the default wrapper setting, a
        // list property expects an enclosing element around its repeated entries, so turning it
        // off lets the response class read the entries directly.
        return channelFlow<BaseResult<OrderFamilyCalculationResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    // Repeated <order> elements stand directly in <content>, and element text binds to "text".
                    val response = XmlMapper(JacksonXmlModule().apply { setDefaultUseWrapper(false); setXMLTextElementName("text") }).registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<OrderFamilyCalculationResponse>() {}
                    )
                    // The custom module affects parsing only; connection release and result
                    // wrapping are the same as in the other methods.
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    override suspend fun postOrderDecleration(
        server: XTCIServerData,
        request: OrderDeclarationRequest
    ): Flow<BaseResult<OrderDeclerationResponse>> {
        // Returned unstarted; a caller that never collects it sends nothing to the server.
        return channelFlow<BaseResult<OrderDeclerationResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<OrderDeclerationResponse>() {}
                    )
                    con.disconnect()
                    // The parsed declaration response is passed on whole; its content is not
                    // inspected here, so any outcome the server reports inside a 200 body still
                    // arrives as Success.
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * One of two getPriceInformation overloads; Kotlin selects this one for a PricesRequest
     * argument, and it decodes into PricesResponse rather than PriceListResponse.
     */
    override suspend fun getPriceInformation(
        server: XTCIServerData, request: PricesRequest
    ): Flow<BaseResult<PricesResponse>> {
        return channelFlow<BaseResult<PricesResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    // Uses the named PricesResponseTypeRef instead of an anonymous object; both
                    // give Jackson the same target type.
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, PricesResponseTypeRef()
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Collecting the returned flow twice posts the order-finish request twice, because channelFlow
     * reruns the whole block for each collector; a caller that needs one submission should collect
     * once.
     */
    override suspend fun postOrderFinish(
        server: XTCIServerData, request: OrderFinishRequest
    ): Flow<BaseResult<OrderFinishResponse>> {
        return channelFlow<BaseResult<OrderFinishResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<OrderFinishResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    // Only HTTP status decides this branch; no retry is attempted, so one failed
                    // attempt yields one Error.
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Overload for PriceListRequest; apart from its request and result types, its body matches the
     * PricesRequest version above.
     */
    override suspend fun getPriceInformation(
        server: XTCIServerData,
        request: PriceListRequest
    ): Flow<BaseResult<PriceListResponse>> {
        return channelFlow<BaseResult<PriceListResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<PriceListResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }



    /**
     * Keeps the flow in a local before returning it, which behaves the same as returning the
     * channelFlow expression directly.
     */
    override suspend fun getOrderingDetails(server: XTCIServerData,
        request: OrderingDetailsRequest
    ): Flow<BaseResult<OrderingDetailsResponse>> {
        // flowOn below moves the blocking connect, write and read onto Dispatchers.IO, so the
        // collector may run on the Android main thread, where network calls would otherwise be
        // rejected.
        val flow = channelFlow<BaseResult<OrderingDetailsResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<OrderingDetailsResponse>() {}
                    )
                    // The connection is closed before emitting, so a slow collector does not keep
                    // the socket open.
                    con.disconnect()
                    // Handle the response
                    send(BaseResult.Success(response))

                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))

                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)


        return flow
    }


    override suspend fun getUser(
        server: XTCIServerData, request: UserRequest
    ): Flow<BaseResult<UserResponse>> {
        // Each branch ends in a single send, which is the only value the collector receives; the
        // flow completes when the block returns.
        return channelFlow<BaseResult<UserResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<UserResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * A login the server rejects inside a 200 reply still arrives as Success, because only the
     * HTTP status is checked; reading the outcome is left to LoginResponse and its caller.
     */
    override suspend fun login(
        server: XTCIServerData, request: LoginRequest
    ): Flow<BaseResult<LoginResponse>> {
        return channelFlow<BaseResult<LoginResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<LoginResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                // Only the message is logged, not the stack trace; e.message may be null, in which
                // case the log shows null and the Error carries a null error text.
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Each collection sends the update again, and a failed attempt is reported once through the
     * flow and not repeated.
     */
    override suspend fun userUpdate(
        server: XTCIServerData, request: UserUpdateRequest
    ): Flow<BaseResult<UserUpdateResponse>> {
        return channelFlow<BaseResult<UserUpdateResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<UserUpdateResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    override suspend fun userInsert(
        server: XTCIServerData, request: UserInsertRequest
    ): Flow<BaseResult<UserInsertResponse>> {
        return channelFlow<BaseResult<UserInsertResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml(server.url.toString())
                val outStream: OutputStream = con.getOutputStream()
                // The whole XML is built in memory and written in one call, so the request size
                // equals the encoded byte array's length.
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<UserInsertResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * Unlike the methods above, it calls generateXml with no arguments, so the server URL is not
     * passed to the request builder; getLocations and getTermsAndConditions use the same form.
     */
    override suspend fun startSession(
        server: XTCIServerData, request: SessionRequest
    ): Flow<BaseResult<SessionResponse>> {
        return channelFlow<BaseResult<SessionResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml()
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<SessionResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }


    /**
     * Returns through a local variable as getOrderingDetails does, and builds its XML without a
     * URL argument.
     */
    override suspend fun getLocations(
        server: XTCIServerData, request: LocationListRequest
    ): Flow<BaseResult<LocationListResponse>> {
        val flow = channelFlow<BaseResult<LocationListResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml()
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                // A location list reply parses with the default mapper, so any list in
                // LocationListResponse follows Jackson's default wrapper setting rather than the
                // unwrapped form used for order family calculation.
                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<LocationListResponse>() {}
                    )
                    con.disconnect()
                    // Handle the response
                    send(BaseResult.Success(response))

                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)


        return flow
    }

    /**
     * Last endpoint, built on the same cycle with a parameterless generateXml and decoded into
     * TermsResponse with a default mapper.
     */
    override suspend fun getTermsAndConditions(server: XTCIServerData, request: TermsRequest ): Flow<BaseResult<TermsResponse>> {
        return channelFlow<BaseResult<TermsResponse>> {
            var con: HttpURLConnection? = null
            try {
                val url = server.url
                con = url?.openConnection() as HttpURLConnection
                con.requestMethod = "POST"
                con.doOutput = true
                con.setRequestProperty("Content-Type", "text/xml")
                val xml = request.generateXml()
                val outStream: OutputStream = con.getOutputStream()
                val buffer = xml.toByteArray(Charsets.UTF_8)
                outStream.write(buffer)
                outStream.flush()

                val responseCode = con.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) { // success
                    val response = XmlMapper().registerKotlinModule().readValue(
                        con.inputStream, object : TypeReference<TermsResponse>() {}
                    )
                    con.disconnect()
                    send(BaseResult.Success(response))
                } else {
                    con.disconnect()
                    send(BaseResult.Error(status = responseCode))
                }
            } catch (e: Exception) {
                // Logging and stdout output are the only side effects of a failure; the caller
                // learns of it only through the emitted Error.
                Log.e("XTCI", "Error:  ${e.message}")
                con?.disconnect()
                send(BaseResult.Error(status = 0, error = e.message))
                println("Some other exception occurred!")
            }
        }.flowOn(Dispatchers.IO)
    }

}
