/*
 * Fetches the onboarding details for one country and pushes the outcome into the surrounding
 * producer's channel as a BaseResult. It mirrors the country list request, with the country passed
 * as a header rather than in the URL. A 2xx reply is decoded into OnboardingDetails and sent as
 * Success. A non-2xx reply is decoded as ServerExceptionResponse and re-sent as Error with the
 * same fields. Any exception, including a failed decode, becomes an Error with status -1 and the
 * exception message.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.domain.model.OnboardingDetails

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The caller supplies countryCode, typically one of the codes returned by sendCountryList, and it
 * must run inside a ProducerScope because results go out through send.
 */
suspend fun ProducerScope<BaseResult<OnboardingDetails>>.sendOnboardingDetails(
    client: HttpClient,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    countryCode: String

) {
    try {
        Log.d(
            "HertzClient",
            "getOnboardingDetails client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url?.toString()}" + (hertzServerData.branch ?: "") + "/onboarding"
        )

        // The path is the url plus the optional branch plus "/onboarding", with no country
        // segment.
        val response = client.get(
            hertzServerData.url?.toString() + (hertzServerData.branch ?: "") + "/onboarding"
        ) {
            headers {
                // The country is chosen only by this header, so the same URL serves every country.
                append("X-Country-Code", countryCode)
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", hertzClientData.clientId.toString())
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
            }
        }
        // A status of 200 to 299 counts as success, while 400 or 500 goes to the error branch.
        if (response.status.isSuccess()) {
            val body =
                Json { ignoreUnknownKeys = true }.decodeFromString<OnboardingDetails>(response.bodyAsText())
            this.send(BaseResult.Success(body))
        } else {
            val body = Json { ignoreUnknownKeys = true }.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("start session failed")
            println("body: $body")
            this.send(
                BaseResult.Error(
                    timestamp = body.timestamp,
                    status = body.status,
                    error = body.error,
                    message = body.message,
                    path = body.path
                )
            )
        }
    } catch (e: Exception) {
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        // Status -1 tells callers that the server gave no usable error body.
        this.send(
            BaseResult.Error(
                status = -1,
                error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
