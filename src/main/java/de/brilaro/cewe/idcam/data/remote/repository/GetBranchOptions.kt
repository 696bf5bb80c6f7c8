/*
 * Fetches the server's list of branch names with an HTTP GET and sends one BaseResult into the
 * caller's producer channel. A 2xx response is decoded as a JSON string array and wrapped in
 * BranchOptions. Any other status sends an Error copied from the server's JSON error body, and any
 * thrown exception sends an Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log
import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.BranchOptions
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.isSuccess
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

suspend fun ProducerScope<BaseResult<BranchOptions>>.getBranchOptions(
    hertzClientData: HertzClientData,
    repository: OrderRepositoryImpl,
    hertzServerData: HertzServerData
) {
    try {
        Log.d(
            "HertzClient","getBranchOptions client-id: ${hertzClientData.keyaccountId} + /config/branches"
        )
        val response = HttpStatement(
            HttpRequestBuilder().apply {
                // Unlike the order delete, this path never includes the branch, and no
                // X-Key-Account header is added below.
                url("${hertzServerData.url}/config/branches")
                headers {
                    append("Accept-Language", hertzClientData.acceptLanguage)
                    append("X-Client-Id", hertzClientData.clientId.toString())
                    append("X-Client-Platform", hertzClientData.clientPlatform)
                    append("X-Client-Device", hertzClientData.clientDevice)
                    append("X-Client-Version", hertzClientData.clientVersion)
                }
                method = HttpMethod.Get
            },
            repository.client
        ).execute()

        if (response.status.isSuccess()) {
            val json = Json { ignoreUnknownKeys = true }
            // A body of ["A","B"] becomes BranchOptions holding A and B. A body that is not a JSON
            // array of strings throws, and the catch reports that as status -1.
            val branchOptions =
                BranchOptions(json.decodeFromString<List<String>>(response.bodyAsText()))
            send(BaseResult.Success(branchOptions))
        } else {
            val json = Json { ignoreUnknownKeys = true }
            // The server error fields are passed through unchanged, so callers see the server's
            // own status code rather than -1.
            val responseClass: ServerExceptionResponse =
                json.decodeFromString(response.bodyAsText())
            println("start session failed")
            println("body: $responseClass")
            send(
                BaseResult.Error(
                    timestamp = responseClass.timestamp,
                    status = responseClass.status,
                    error = responseClass.error,
                    message = responseClass.message,
                    path = responseClass.path
                )
            )
        }
    } catch (e: Exception) {
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        // Network and decoding failures both end here, with no server fields and only the
        // exception message, which may be null.
        send(BaseResult.Error(status = -1, error = e.message))
        println("Some other exception occurred!")
    }
}
