/*
 * Loads the product list of one country from the Hertz server and sends the outcome into a
 * producer channel as a single BaseResult. The URL joins server url, optional branch, route and
 * country code, with the same client headers as the thumbnail call. A 2xx body is decoded as a
 * ProductDto list and mapped to Product; any other status is decoded as ServerExceptionResponse
 * and sent as Error.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.core.hertz.HttpRoutes
import de.brilaro.cewe.idcam.data.remote.dto.hertz.ProductDto
import de.brilaro.cewe.idcam.domain.model.Product

import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Sends one result into the producer: Success with the products of the country, or an Error.
 */
suspend fun ProducerScope<BaseResult<List<Product>>>.getProductsByCountryCode(
    client: HttpClient,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    countryCode: String
) {
    try {
        Log.d("HertzClient", "getProductsByCountryCode client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch ?: ""}${HttpRoutes.PRODUCTS_BY_COUNTRY_CODE}$countryCode")
        // A null branch adds nothing, so the route follows url directly, and the country code goes
        // straight after the route.
        val response = client.get("${hertzServerData.url}${hertzServerData.branch ?: ""}${HttpRoutes.PRODUCTS_BY_COUNTRY_CODE}$countryCode") {
            headers {
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", hertzClientData.clientId.toString())
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
                append("X-Key-Account", hertzClientData.keyaccountId.toString())
            }
        }
        if (response.status.isSuccess()) {
            // ignoreUnknownKeys lets the server add fields without the decode failing; a new Json
            // instance is built on each call.
            val json = Json { ignoreUnknownKeys = true }
            val products = json.decodeFromString<List<ProductDto>>(response.bodyAsText()).map {
                Product(
                    id = it.id,
                    title = it.title,
                    subTitle = it.subtitle,
                    category = it.category,
                    icon = it.icon
                )
            }
            send(BaseResult.Success(products))
        } else {
            val json = Json { ignoreUnknownKeys = true }
            // If the error body does not have this JSON shape, the decode throws and the catch
            // below sends a status -1 Error instead.
            val body = json.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("body: $body")
            send(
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
        // Status -1 marks a failure with no usable server reply, such as a network or decode
        // exception; the exception text goes into error.
        send(BaseResult.Error(status = -1, error = e.message))
        println("Some other exception occurred!")
    }
}
