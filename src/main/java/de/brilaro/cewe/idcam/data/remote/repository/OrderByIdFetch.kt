/*
 * Fetches one order by id over HTTP and sends the result into the caller's producer channel
 * instead of returning it. The request URL is built from the server data, and the client data
 * supplies the identifying headers. A 2xx body becomes an OrderInformation and is sent as Success.
 * Any other status has its body decoded as a server error and sent as Error. Any thrown exception
 * is sent as Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.data.remote.dto.hertz.OrderInformationDto
import de.brilaro.cewe.idcam.domain.model.Asset
import de.brilaro.cewe.idcam.domain.model.AssetType
import de.brilaro.cewe.idcam.domain.model.OrderInformation

import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import java.time.Instant

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.json.Json

/**
 * Uses the repository's client for the request. The function never closes the scope's channel, so
 * closing it is up to the caller.
 */
internal suspend fun OrderRepositoryImpl.fetchOrderById(
    scopeAsOrderDetailInfo: ProducerScope<BaseResult<OrderInformation>>,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    id: String,
) {
    try {

        // The branch is appended directly after the url with no separator added, and a null branch
        // contributes nothing, so any needed slash must already be in url or branch.
        Log.d("HertzClient", "getOrderById client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/by-id/${id}")

        val response: HttpResponse =
            client.get("${hertzServerData.url}${hertzServerData.branch ?: ""}/orders/by-id/${id}") {
                // Every request carries the same six identifying headers; the numeric-looking ids
                // are sent as their toString form.
                headers {
                    append("Accept-Language", hertzClientData.acceptLanguage)
                    append("X-Client-Id", hertzClientData.clientId.toString())
                    append("X-Client-Platform", hertzClientData.clientPlatform)
                    append("X-Client-Device", hertzClientData.clientDevice)
                    append("X-Client-Version", hertzClientData.clientVersion)
                    append("X-Key-Account", hertzClientData.keyaccountId.toString())
                }
            }

        // isSuccess accepts any status in the 200–299 range.
        if (response.status.isSuccess()) {
            // A fresh parser is configured for every response body
            val json = Json { ignoreUnknownKeys = true }
            // Extra JSON fields are tolerated, but a malformed body or a missing required field
            // throws and ends up in the catch block as status -1.
            val orderInformationDto = json.decodeFromString<OrderInformationDto>(response.bodyAsText())

            scopeAsOrderDetailInfo.send(
                BaseResult.Success(
                    OrderInformation(
                        order = orderInformationDto.order,
                        orderCreated = if (orderInformationDto.orderCreated != 0L) Instant.ofEpochSecond(
                            orderInformationDto.orderCreated
                        ) else null,
                        orderPrinted = if (orderInformationDto.orderPrinted != 0L) Instant.ofEpochSecond(
                            orderInformationDto.orderPrinted
                        ) else null,
                        orderPaid = if (orderInformationDto.orderPaid != 0L) Instant.ofEpochSecond(orderInformationDto.orderPaid) else null,
                        assets = orderInformationDto.assets.map {
                            Asset(
                                assetType = AssetType.fromType(it.assetType), url = it.url
                            )
                        },
                        isPrinted = orderInformationDto.isPrinted
                    )
                )
            )
        } else {
            // If a non-2xx body is not a valid ServerExceptionResponse, decoding throws, and the
            // caller receives status -1 instead of the real HTTP status.
            val json = Json { ignoreUnknownKeys = true }
            val errorResponse = json.decodeFromString<ServerExceptionResponse>(response.bodyAsText())
            println("body: $errorResponse")
            scopeAsOrderDetailInfo.send(
                BaseResult.Error(
                    timestamp = errorResponse.timestamp,
                    status = errorResponse.status,
                    error = errorResponse.error,
                    message = errorResponse.message,
                    path = errorResponse.path
                )
            )
        }

    } catch (e: Exception) {
        // This catches network failures, decoding errors and failures in the sends above alike.
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        scopeAsOrderDetailInfo.send(
            BaseResult.Error(
                status = -1, error = e.message
            )
        )
        println("Some other exception occurred!")
    }
}
