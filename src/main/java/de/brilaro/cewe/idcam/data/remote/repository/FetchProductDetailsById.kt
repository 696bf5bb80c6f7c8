/*
 * Fetches one product's details from the server by its id and reports the outcome into a coroutine
 * producer channel. The request URL comes from the server data, and the identifying headers come
 * from the client data. On a success status the JSON body is decoded into a DTO, mapped to domain
 * models and sent as a Success. A non-success status is decoded as a server error body and sent as
 * an Error with its fields. Any exception along the way is sent as an Error with status -1.
 */
package de.brilaro.cewe.idcam.data.remote.repository

import android.util.Log

import de.brilaro.cewe.idcam.core.ServerExceptionResponse
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.core.hertz.HertzServerData
import de.brilaro.cewe.idcam.data.remote.dto.hertz.ProductDetailsDto
import de.brilaro.cewe.idcam.domain.model.Article
import de.brilaro.cewe.idcam.domain.model.Product
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.model.ProductNote
import de.brilaro.cewe.idcam.domain.model.TransferChannel

import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.serialization.json.Json

/**
 * Because this is a ProducerScope extension, it can only run inside a producer builder, and its
 * results reach the collector through send rather than a return value.
 */
internal suspend fun ProducerScope<BaseResult<ProductDetails>>.fetchProductDetailsById(
    repository: OrderRepositoryImpl,
    hertzClientData: HertzClientData,
    hertzServerData: HertzServerData,
    id: String
) {
    try {
        Log.d("HertzClient", "getProductDetailsById client-id: ${hertzClientData.keyaccountId} + ${hertzServerData.url}${hertzServerData.branch?:""}/products/by-id/$id")
        // A null branch adds nothing to the path, so server url U, a null branch and id 42 give
        // U/products/by-id/42.
        val response = repository.client.get("${hertzServerData.url}${hertzServerData.branch?:""}/products/by-id/$id"){
            headers {
                append("Accept-Language", hertzClientData.acceptLanguage)
                append("X-Client-Id", hertzClientData.clientId.toString())
                append("X-Client-Platform", hertzClientData.clientPlatform)
                append("X-Client-Device", hertzClientData.clientDevice)
                append("X-Client-Version", hertzClientData.clientVersion)
                append("X-Key-Account", hertzClientData.keyaccountId.toString())
            }
        }
        if (response.status.isSuccess()){
            // Unknown keys are ignored so that extra response fields don't fail decoding, but
            // missing required fields still throw and end up in the catch below.
            val json = Json { ignoreUnknownKeys = true }
            val productDetailsDto = json.decodeFromString<ProductDetailsDto>(response.bodyAsText())
            val product = Product(
                id = productDetailsDto.brief.id,
                title = productDetailsDto.brief.title,
                subTitle = productDetailsDto.brief.subtitle,
                category = productDetailsDto.brief.category,
                icon = productDetailsDto.brief.icon
            )

            val productNotes: List<ProductNote> = productDetailsDto.notes.map {
                ProductNote(
                    title = it.title,
                    text = it.text,
                    icons = it.icons
                )
            }.toList()

            // Channels and their articles keep the server's order, since map preserves element
            // order.
            val transferChannels: List<TransferChannel> = productDetailsDto.transferChannels.map { channel ->
                TransferChannel(
                    channelId = channel.channelId,
                    articles = channel.articles.map {
                        // Only in the "IN_APP_AND_STORE" channel are articles whose purpose is not
                        // "IN_APP" marked as add-ons, so only the in-app article is the main one
                        // there. Articles in every other channel are no add-ons.
                        Article(
                            purpose = it.purpose,
                            opsArticleId = it.opsArticleId,
                            opsTransferArticleId = it.opsTransferArticleId,
                            opsGroupId = it.opsGroupId,
                            opsDeliveryType = it.opsDeliveryType,
                            isAddon = channel.channelId == "IN_APP_AND_STORE" && it.purpose != "IN_APP",
                        )
                    }
                )
            }


            // The DTO's gallerySelection values fill the model's gallerySection fields, and every
            // other value is copied across unchanged.
            val productDetails = ProductDetails(
                product = product,
                gallerySectionEnabled = productDetailsDto.gallerySelectionEnabled,
                gallerySectionMaxAge = productDetailsDto.gallerySelectionMaxAge,
                expiry = productDetailsDto.expiry,
                notes = productNotes,
                biometricCheckUi = productDetailsDto.biometricCheckUI,
                size = productDetailsDto.size,
                transferChannels = transferChannels,
                liveCheckMethod = productDetailsDto.liveCheckMethod
            )

            send(BaseResult.Success(productDetails))
        } else {
            // The error body must itself decode as a ServerExceptionResponse; if it doesn't, the
            // exception is caught below and the server's own status is replaced by -1.
            val json = Json { ignoreUnknownKeys = true }
            val body = response.bodyAsText()
            val responseBody = json.decodeFromString<ServerExceptionResponse>(body)
            println("start session failed")
            println("body: $responseBody")
            send(BaseResult.Error(responseBody.timestamp,responseBody.status,responseBody.error,responseBody.message,responseBody.path))
        }
    } catch (e: Exception) {
        Log.e("OrderServiceImpl", "Error:  ${e.message}")
        // Status -1 marks a failure on this side, such as a network, decoding or header error, as
        // opposed to an HTTP status from the server; the exception message may be null.
        send(BaseResult.Error(
            error = e.message,
            status = -1
        ))
        println("Some other exception occurred!")
    }
}
