/*
 * Builds the list of purchase options for one product by pricing its articles and turning each
 * transfer channel into a UI option. A load first asks for the prices of non-store articles
 * through the session it is given. It then asks for store articles' prices through a new stateless
 * session opened from the client data. Both results go into one map keyed by article id, and each
 * channel whose first non-add-on article has a price becomes one option in `option`. Price errors
 * go to `pricesState`, and starting a new load cancels the one still running.
 */
package de.brilaro.cewe.idcam.ui.presentation.s11_productOptionSelect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.models.DeliveryType
import de.brilaro.cewe.idcam.data.remote.dto.xtci.pricelist.PricesArticle
import de.brilaro.cewe.idcam.domain.model.ArticleDetails
import de.brilaro.cewe.idcam.domain.model.ArticlePrice
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetPriceInfoUseCase
import de.brilaro.cewe.idcam.domain.usecase.xtci.StartSessionUseCase
import de.brilaro.cewe.idcam.ui.composables.UiText

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import java.util.Locale

/**
 * Gets price lookups and session starts from the two injected use cases; it calls no network code
 * directly.
 */
class ProductOptionSelectViewModel(
    private val getPriceInfoUseCase: GetPriceInfoUseCase,
    private val startSessionUseCase: StartSessionUseCase
) : ViewModel() {

    /**
     * This class only ever writes `Init` (at the start of each load) and `Error` (when a price
     * request returns an error) to this flow.
     */
    private val _pricesState: MutableStateFlow<PricesState> = MutableStateFlow(PricesState.Init)
    val pricesState: StateFlow<PricesState> = _pricesState

    /**
     * Cleared at the start of every load, then grows by one item for each channel that gets an
     * option, in the order of `product.transferChannels`.
     */
    private val _options: MutableStateFlow<List<UiProductOption>> = MutableStateFlow(emptyList())
    val option = _options.asStateFlow()

    /**
     * Holds the running load so that the next call can cancel it before that load adds options to
     * the freshly cleared list.
     */
    private var loadJob: Job? = null

    /**
     * `plus` builds a new list, so the StateFlow sees a value that is not equal to the old one and
     * notifies its collectors.
     */
    private fun addProductOptionWithPriceInfo(uiProductOption: UiProductOption) {
        _options.value = _options.value.plus(uiProductOption)
    }

    /**
     * Opens a stateless session, takes its `ocsId`, and requests prices for the given ids with no
     * groups and input source "0". Ids missing from the response, or with no base price, are left
     * out of the map. If the session fails or carries no `ocsId`, the map comes back empty.
     */
    private suspend fun getPriceForStoreProduct(
        opsArticleIds: List<String>,
        server: XTCIServerData,
        client: XTCIClientData,
        format: String,
        priceId: String,
    ): MutableMap<String, ArticlePrice> {

        val prices = mutableMapOf<String, ArticlePrice>()

        // Each `async` is awaited at once, so the session call and the price call run one after
        // the other, not in parallel.
        coroutineScope {
            val session = async {
                val connectionMode = ConnectionMode.StateLess(
                    keyAccountId = client.keyaccountId,
                    clientId = client.clientId,
                    clientVersion = client.clientVersion,
                    clientName = client.clientName,
                    locale = client.locale.toString(),
                    serverProtocol = client.serverProtocol
                )
                // `first()` uses only the first result the flow emits and then stops collecting.
                startSessionUseCase.execute(server, connectionMode).first()
            }.await()

            when (session) {
                is BaseResult.Success -> {
                    // Leaves the scope with `prices` still empty, so the caller gets an empty map
                    // and `pricesState` is not touched.
                    val ocsId = session.data.content?.ocsId ?: return@coroutineScope
                    val priceJob = async {
                        getPriceInfoUseCase.execute(server, ocsId, emptyList(), opsArticleIds, listOf("0"))
                            .first()
                    }
                    val priceInfo = priceJob.await()
                    when (priceInfo) {
                        is BaseResult.Success -> {
                            // If `content`, `articles` or `article` is null, nothing is mapped and
                            // no error is recorded.
                            priceInfo.data.content?.articles?.article?.let { pricesArticles ->
                                opsArticleIds.forEach { id ->
                                    val specificArticle = pricesArticles.find { it.id == id }
                                    if (specificArticle != null) {
                                        val articlePrice = mapPricesArticleToArticlePrice(
                                            xtciPrice = specificArticle,
                                            format = format,
                                            priceId = priceId
                                        )
                                        if (articlePrice != null) {
                                            prices[id] = articlePrice
                                        }
                                    }
                                }
                            }
                        }

                        is BaseResult.Error -> {
                            // On failure the partly filled map is still returned; the error goes
                            // to pricesState.
                            _pricesState.value = PricesState.Error(priceInfo.status, priceInfo.error, priceInfo.message)
                            println("Error fetching prices.")
                        }
                    }
                }

                is BaseResult.Error -> {
                    println("Error starting session.")
                }
            }
        }
        return prices
    }


    /**
     * Copies `id` and `group` from the response article and takes the amount and delivery type
     * from its first base price. `currency` is filled with the `priceId` passed in.
     */
    private fun mapPricesArticleToArticlePrice(
        xtciPrice: PricesArticle,
        format: String,
        priceId: String
    ): ArticlePrice? {
        // Only the first base price is used. A null or empty price list returns null and the
        // article is dropped.
        val firstPrice = xtciPrice.basePrices.price?.firstOrNull()
        return firstPrice?.let { price ->
            ArticlePrice(
                id = xtciPrice.id,
                group = xtciPrice.group,
                unformattedPrice = getUnformattedPrice(price.price),
                formattedPrice = formatCurrency(price.price, format),
                deliveryType = price.deliveryType,
                currency = priceId,
                format = format
            )
        }
    }

    /**
     * Treats the string as a cent amount, so "1250" gives 12.5. A string that cannot be parsed
     * gives 0.0.
     */
    fun getUnformattedPrice(price: String): Double {
        return try { price.toDouble() / 100} catch (e: NumberFormatException) {
            0.0
        }
    }

    /**
     * Turns a cent string into display text shaped like `format`. For example, "123456" with
     * "#.##0,00 €" gives 1234.56, which US formatting writes as "1,234.56". Swapping the
     * separators then gives "1.234,56 €". With "#,##0.00 $" the result is "1,234.56 $".
     */
    fun formatCurrency(value: String, format: String): String {
        val valueInCents = value.toDouble()/100
        if (format.isEmpty()){
            // No locale is passed here, so the decimal separator follows the device's default
            // locale and no symbol is added.
            return  String.format("%.2f", valueInCents)
        }
        else{
            // Only the single last character is kept as the symbol, so the format is expected to
            // end with it.
            val symbol = format.takeLast(1)
            val commaPosition = format.lastIndexOf(",")
            // If the format has neither ',' nor '.', both positions are -1, so '.' is used for
            // decimals and ',' for thousands.
            val thousandsPosition = format.lastIndexOf(".")
            // The separator that comes last in the format is the decimal one, the other groups
            // the thousands, e.g. "#.##0,00 €" gives ',' and '.'. The last character of the format
            // is used as the currency symbol.
            val decimalSeparator = if (commaPosition > thousandsPosition) ',' else '.'
            val thousandsSeparator = if (commaPosition > thousandsPosition) '.' else ','
            val formattedValue =  String.format(Locale.US, "%,.2f", valueInCents)
            // 'X' is a placeholder so that the grouping commas are not caught by the decimal
            // replacement that follows. The input is formatted in Locale.US, so it always has ','
            // for grouping and '.' for decimals, whatever the device locale.
            return "${formattedValue
                .replace(',', 'X')
                .replace('.', decimalSeparator)
                .replace('X', thousandsSeparator)} $symbol"
        }
    }


    /**
     * Requests prices under an existing session. Unlike the store path, it collects every emission
     * of the flow. Each success adds or overwrites entries, and an error sets `pricesState` while
     * keeping the entries gathered so far.
     */
    private suspend fun getPrices(
        server: XTCIServerData,
        opsArticleIds: List<String>,
        session: String,
        groups: List<String>,
        inputSources: List<String>,
        format: String,
        priceId: String,
    ): MutableMap<String, ArticlePrice> {
        val prices = mutableMapOf<String, ArticlePrice>()

        coroutineScope {
            val priceJob = launch {
                getPriceInfoUseCase.execute(server, session, groups, opsArticleIds, inputSources)
                    .collect { result ->
                        when (result) {
                            is BaseResult.Success -> {
                                result.data.content?.articles?.article?.let { pricesArticles ->
                                    opsArticleIds.forEach { id ->
                                        val specificArticle = pricesArticles.find { it.id == id }
                                        if (specificArticle != null) {
                                            val articlePrice = mapPricesArticleToArticlePrice(
                                                xtciPrice = specificArticle,
                                                format = format,
                                                priceId = priceId
                                            )
                                            if (articlePrice != null) {
                                                prices[id] = articlePrice
                                            }
                                        }
                                    }
                                }
                            }

                            is BaseResult.Error -> {
                                _pricesState.value = PricesState.Error(result.status, result.error, result.message)
                                println("Some other exception occurred!")
                            }
                        }
                    }
            }
            // Suspends until the flow completes, so `prices` is final when it is returned.
            priceJob.join()
        }
        return prices
    }


    /**
     * Loads the prices of the product's articles and builds one option per transfer channel.
     */
    fun loadProductWithPriceInfo(
        product: ProductDetails,
        server: XTCIServerData,
        client: XTCIClientData,
        session: String,
        format: String,
        priceId: String
    ) {
        // Options and an earlier price error are cleared synchronously, before the launch, so the
        // previous product's options disappear at once rather than after the network calls.
        loadJob?.cancel()
        _options.value = emptyList()
        _pricesState.value = PricesState.Init
        // In-app prices go in first and store prices after them, so an id that is in both sets
        // ends up with the store price.
        val groupAndIds = mutableMapOf<String, ArticlePrice>()
        // The article's purpose, not the channel id, decides which price path is used. An article
        // listed under several channels is requested once for each listing.
        val printArticles = product.transferChannels.flatMap { it.articles }.filter { it.purpose == "STORE" }
        val inAppArticles = product.transferChannels.flatMap { it.articles }.filter { it.purpose != "STORE" }

        // Runs in `viewModelScope`, so the load also stops when the ViewModel is cleared.
        loadJob = viewModelScope.launch {
            // get prices of the article
            val inAppPriceGroupAndIds = getPrices(
                server = server,
                opsArticleIds = inAppArticles.map { it.opsArticleId.toString() },
                session = session,
                groups = emptyList(),
                inputSources = listOf("0"),
                format = format,
                priceId = priceId
            )

            groupAndIds.putAll(inAppPriceGroupAndIds)

            // Starts only after the in-app request has finished, because `getPrices` returns only
            // after its flow completes.
            val storeArticleGroupAndIds = getPriceForStoreProduct(
                opsArticleIds = printArticles.map { it.opsArticleId.toString() },
                server = server,
                client = client,
                format = format,
                priceId = priceId
            )

            groupAndIds.putAll(storeArticleGroupAndIds)


            // Builds the channel's articles from the merged map alone. A channel whose non-add-on
            // articles have no price produces no option.
            product.transferChannels.forEach { transferChannel ->
                val articleAndAddOnAction = mutableListOf<ArticleDetails>()
                transferChannel.articles.forEach {
                    // add articles and addOnArticles to the all articles list
                    val articlePrice = groupAndIds[it.opsArticleId.toString()] // add price to the article
                    if (articlePrice != null) {
                        articleAndAddOnAction.add(
                            ArticleDetails(
                                purpose = it.purpose,
                                opsArticleId = it.opsArticleId,
                                opsGroupId = it.opsGroupId?.toString() ?: articlePrice.group,
                                opsTransferArticleId = it.opsTransferArticleId,
                                price = articlePrice,
                                deliveryType = DeliveryType.getType(it.opsDeliveryType?.toString() ?: articlePrice.deliveryType),
                                isAddOn = it.isAddon
                            )
                        )
                    }
                }

                // Take the first article and the first add-on of this channel
                val article = articleAndAddOnAction.firstOrNull { !it.isAddOn }
                val addOnArticle = articleAndAddOnAction.firstOrNull { it.isAddOn }

                // Only add the product if the article is not null
                if (article != null) {
                    // Options are added one at a time, so collectors may see the list grow while
                    // the loop is still running.
                    addProduct(product, article, addOnArticle, transferChannel.channelId)
                }
            }
        }
    }

    /**
     * Chooses the title, texts and image from `channelId`. Any channel id other than "STORE",
     * "IN_APP_AND_STORE" or "IN_APP" adds nothing.
     */
    private fun addProduct(
        product: ProductDetails,
        articleDetails: ArticleDetails,
        addOnArticle: ArticleDetails? = null,
        channelId: String
    ) {
        when (channelId) {
            "STORE" -> {
                addProductOptionWithPriceInfo(
                    UiProductOption(
                        product = product.product,
                        expiry = product.expiry,
                        resTitle = UiText.StringResource(R.string.productOptionSelect_store_title),
                        resDescription = UiText.StringResource(R.string.productOptionSelect_store_storeFinderDescription),
                        resDescriptionHint = UiText.StringResource(R.string.productOptionSelect_store_hint),
                        resImg = R.drawable.cfs_graphic,
                        article = articleDetails,
                        addOnArticle = addOnArticle,
                        transferChannelId = channelId
                    )
                )
            }

            "IN_APP_AND_STORE" -> {
                // The hint for this channel shows the add-on's formatted price, and an empty
                // string is used when the channel has no priced add-on.
                addProductOptionWithPriceInfo(
                    UiProductOption(
                        product = product.product,
                        expiry = product.expiry,
                        resTitle = UiText.StringResource(R.string.productOptionSelect_inAppAndStore_title),
                        resDescription = UiText.StringResource(R.string.productOptionSelect_inAppAndStore_description),
                        resDescriptionHint = UiText.StringResource(
                            R.string.productOptionSelect_inAppAndStore_hint,
                            addOnArticle?.price?.formattedPrice ?: ""
                        ),
                        resImg = R.drawable.cfs_smartphone_graphic,
                        article = articleDetails,
                        addOnArticle = addOnArticle,
                        transferChannelId = channelId
                    )
                )
            }

            "IN_APP" -> {
                addProductOptionWithPriceInfo(
                    UiProductOption(
                        product = product.product,
                        expiry = product.expiry,
                        resTitle = UiText.StringResource(R.string.productOptionSelect_inApp_title),
                        resDescription = UiText.StringResource(R.string.productOptionSelect_inApp_description),
                        resDescriptionHint = UiText.StringResource(R.string.productOptionSelect_inApp_hint),
                        resImg = R.drawable.smartphone_graphic,
                        article = articleDetails,
                        addOnArticle = addOnArticle,
                        transferChannelId = channelId
                    )
                )
            }
        }
    }


}
