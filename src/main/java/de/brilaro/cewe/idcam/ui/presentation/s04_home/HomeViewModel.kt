/*
 * Home-screen ViewModel that keeps products, countries, onboarding tiles, app info, stored project
 * ids and orders as StateFlow, LiveData and Compose state for the UI. On creation it starts
 * collecting the persisted AppSettings and the app info for the whole life of the ViewModel. setUp
 * loads onboarding info for a country code and, once that flow ends, collects project ids from the
 * same DataStore. Choosing a country cancels any product load still running, clears the list and
 * reloads it. Orders are a map from project id to article: refreshCurrentOrderListeState fetches
 * articles for ids missing from it, and addOrder and removeProjectId keep the map and the stored
 * ids in step.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.datastore.core.DataStore
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.getDataStore
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.hertz.HertzClientData
import de.brilaro.cewe.idcam.data.local.AppSettings
import de.brilaro.cewe.idcam.domain.model.AppInfo
import de.brilaro.cewe.idcam.domain.model.Country
import de.brilaro.cewe.idcam.domain.model.OnboardingInfoTile
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.domain.usecase.DeleteOrderByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetOnBoardingInfoUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetOrderByIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetProductDetailsByProductIdUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetProductsByCountryCodeUseCase
import de.brilaro.cewe.idcam.domain.usecase.GetThumbnailsByIdUseCase
import de.brilaro.cewe.idcam.ui.models.UiArticle
import de.brilaro.cewe.idcam.ui.models.UiBusinessPartnerLogos
import de.brilaro.cewe.idcam.ui.models.UiCountry
import de.brilaro.cewe.idcam.ui.models.UiProduct
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class HomeViewModel(
    private val application: Context,
    private val orderByIdUseCase: GetOrderByIdUseCase,
    private val getProductsByCountryCodeUseCase: GetProductsByCountryCodeUseCase,
    private val getOnBoardingInfoUseCase: GetOnBoardingInfoUseCase,
    private val getProductDetailsByProductIdUseCase: GetProductDetailsByProductIdUseCase,
    private val getThumbnailsByIdUseCase: GetThumbnailsByIdUseCase,
    private val deleteOrderByIdUseCase: DeleteOrderByIdUseCase,
) : ViewModel() {
    /**
     * One DataStore taken from the application Context; every settings write and every read of
     * persisted settings in this class uses this instance.
     */
    private val dataStoreManager: DataStore<AppSettings> = application.getDataStore()

    private val _showBottomSheet = MutableStateFlow(false)

    /**
     * The custom getter builds a new read-only view on each access, but every view reads the same
     * backing flow.
     */
    val showBottomSheet: StateFlow<Boolean> get() = _showBottomSheet.asStateFlow()

    private val _products = MutableStateFlow<List<UiProduct>>(emptyList())
    val products: StateFlow<List<UiProduct>> = _products.asStateFlow()
    /**
     * Holds the coroutine of the current product load so that selectCountry can cancel it before
     * starting the next one.
     */
    private var productsJob: Job? = null

    private val _countries = MutableStateFlow<List<UiCountry>>(emptyList())
    val countries: StateFlow<List<UiCountry>> = _countries.asStateFlow()

    /**
     * Internal rather than private, so code in the same module can write these flows directly.
     */
    internal val _storeLocatorArticles = MutableStateFlow<List<Int>>(emptyList())
    val storeLocatorArticles: StateFlow<List<Int>> = _storeLocatorArticles.asStateFlow()

    val selectedCountry: LiveData<UiCountry> get() = _selectedCountry
    private val _selectedCountry = MutableLiveData<UiCountry>()

    val businessPartnersLogos: LiveData<UiBusinessPartnerLogos> get() = _businessPartnersLogos
    internal val _businessPartnersLogos = MutableLiveData<UiBusinessPartnerLogos>()

    internal val _onBoardingTiles = MutableStateFlow<List<OnboardingInfoTile>>(emptyList())
    val onBoardingTiles: StateFlow<List<OnboardingInfoTile>> = _onBoardingTiles.asStateFlow()

    internal val _appInfo = MutableStateFlow<AppInfo?>(null)
    val appInfo: StateFlow<AppInfo?> = _appInfo.asStateFlow()

    internal val _projectIds = MutableStateFlow<List<String>>(emptyList())
    /**
     * Returns the mutable flow typed as StateFlow rather than a wrapper made by asStateFlow.
     */
    val projectIds: StateFlow<List<String>> get() = _projectIds

    private val _order = MutableStateFlow<Map<String, UiArticle>>(mapOf())
    val order: StateFlow<Map<String, UiArticle>> = _order.asStateFlow()

    private val _finishedLoadingOrders = MutableStateFlow(false)
    val finishedLoadingOrders: StateFlow<Boolean> = _finishedLoadingOrders.asStateFlow()


    internal val _privacyVersion = MutableLiveData("")
    val acceptedPrivacyVersion: LiveData<String> = _privacyVersion
    internal val _agbVersion = MutableLiveData("")
    val acceptedAgbVersion: LiveData<String> = _agbVersion
    internal val _ageLimit = MutableLiveData("")
    val ageLimit: LiveData<String> = _ageLimit
    internal val _myAccountUrl = MutableLiveData("")
    val myAccountUrl: LiveData<String> = _myAccountUrl

    /**
     * Compose snapshot state, so composables that read homeState recompose when it changes; the
     * private setter leaves setHomeState as the only writer outside the class.
     */
    var homeState: HomeState by mutableStateOf(HomeState.Init)
        private set

    /**
     * The property's private setter already compiles to setHomeState(HomeState), so the JVM name
     * is changed to avoid a signature clash.
     */
    @JvmName("updateHomeState")
    fun setHomeState(state: HomeState) {
        homeState = state
    }

    internal val _updateState = MutableStateFlow<UpdateState?>(null)
    val updateState: StateFlow<UpdateState?> = _updateState.asStateFlow()


    /**
     * Returns at once; the DataStore write runs later in viewModelScope and is cancelled if the
     * ViewModel is cleared.
     */
    fun updatePrivacy(version: String) {
        viewModelScope.launch {
            dataStoreManager.updateData(PrivacyVersionUpdate(version))
        }
    }

    fun updateAgb(version: String) {
        viewModelScope.launch {
            dataStoreManager.updateData(AgbVersionUpdate(version))
        }
    }

    fun updateAgeLimit(value: String) {
        viewModelScope.launch {
            dataStoreManager.updateData(AgeLimitUpdate(value))
        }
    }


    /**
     * A DataStore data flow does not complete on its own, so this collection runs until
     * viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            dataStoreManager.data.collect(AppSettingsCollector(this@HomeViewModel))
        }

        // Each app info from the onboarding call sets the update state.
        viewModelScope.launch {
            appInfo.collect(AppInfoCollector(this@HomeViewModel))
        }
    }

    fun setUp(countryCode: String, onStart: (Int, Int) -> Unit) {
        viewModelScope.launch {
            // Order matters: this suspends until the onboarding flow completes, and only then does
            // project-id collection start. Each call to setUp starts another collection that lasts
            // as long as the scope.
            getOnboardingInfo(countryCode, onStart)

            dataStoreManager.data.collect(ProjectIdsCollector(this@HomeViewModel))
        }
    }

    suspend fun getOnboardingInfo(countryCode: String, onStart: (Int, Int) -> Unit){
        val hertzClient = HertzClientData.create()
        val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
        val res = getOnBoardingInfoUseCase.execute(countryCode, hertzClient, hertzServer)

        res.collect(OnboardingInfoCollector(onStart, this, countryCode))
    }


    /**
     * Example: codes [DE, AT, FR] with target FR give [FR, DE, AT]; with no match the input list
     * is returned unchanged. If codes repeat, only the first match is kept at the front and the
     * other matches are dropped.
     */
    fun reorderCountryList(countries: List<Country>, targetCountryCode: String): List<Country> {
        return if (countries.any { it.code == targetCountryCode }) {
            val targetCountry = countries.first { it.code == targetCountryCode }
            val otherCountries = countries.filter { it.code != targetCountryCode}
            listOf(targetCountry) + otherCountries
        } else {
            countries
        }
    }

    internal fun addProducts(product: UiProduct) {
        // += builds a new list, so the StateFlow sees a new value and emits it; products keep the
        // order in which they were added.
        _products.value += product
    }

    private fun addCountryToList(country: UiCountry) {
        // The first country added after a reset becomes selected, and selecting it starts the
        // product load for it.
        if (_countries.value.isEmpty()) {
            selectCountry(country)
        }
        _countries.value += country
    }

    internal fun loadCountries(countries: List<Country>) {
        // Because the list is cleared first, the first entry of a non-empty input is always
        // selected; an empty input leaves no countries and keeps the previous selection.
        _countries.value = emptyList()
        for (country in countries) {
            addCountryToList(UiCountry(country.code, country.title, country.icon))
        }
    }

    fun selectCountry(country: UiCountry) {
        _selectedCountry.value = country
        // Clean up products till they got reloaded; a load still running for another country is
        // cancelled, so its products are not added to this country's.
        productsJob?.cancel()
        productsJob = viewModelScope.launch {
            // The list is cleared inside the new job, after the old job is cancelled, so products
            // from a load that was cut off cannot stay.
            _products.value = emptyList()
            getProducts(country.code)
        }
    }

    suspend fun getProducts(code: String) {
        val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
        val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
        val res = getProductsByCountryCodeUseCase.execute(code, hertzClient, hertzServer)

        res.collect(ProductsCollector(this))
    }

    fun removeProjectId(projectId: String) {
        viewModelScope.launch {
            // The id is removed from storage first, then from the in-memory ids and the order map;
            // an id that is absent leaves both unchanged.
            dataStoreManager.updateData(RemoveProjectIdTransform(projectId))

            _projectIds.update { it.filter { id -> id != projectId } }
            _order.update { curr -> curr.toMutableMap().apply { remove(projectId) } }
        }
    }

    fun setProjectIds(newProjectIds: List<String>) {
        viewModelScope.launch {
            dataStoreManager.updateData(ProjectIdsTransform(newProjectIds))
        }
    }

    fun addOrder(order: UiArticle) {
        viewModelScope.launch {
            // addProjectId launches its own coroutine and returns without waiting, so the refresh
            // below sees _projectIds as it is at that moment; addProjectId refreshes again after
            // its write has finished.
            this@HomeViewModel.addProjectId(order.orderId)
            _order.update { curr ->
                curr.toMutableMap().apply { this[order.orderId] = order }
            }
            refreshCurrentOrderListeState()
        }
    }

    private fun addProjectId(newProjectId: String) {
        Log.d("OrderIdListInfo", "added new Order with id: $newProjectId")
        viewModelScope.launch {
            dataStoreManager.updateData(AddProjectIdTransform(newProjectId))
            refreshCurrentOrderListeState()
        }
    }

    internal suspend fun refreshCurrentOrderListeState() {
        // Works on a copy of the map and publishes it with one assignment, so observers never see
        // a half-filled map. Entries whose ids are no longer listed are kept.
        val listMap = _order.value.toMutableMap()
        val orderIds = _projectIds.value

        orderIds.forEach() {
            // Articles are fetched one after another, only for ids without an entry. Example: ids
            // [a, b, c] with b already mapped fetch a and c; if c returns null the map ends with b
            // and a.
            if (!listMap.containsKey(it)) {
                val article = getArticleDetails(it)
                if (article != null) {
                    listMap[it] = article
                }
            }
        }

        _order.value = listMap
        // Set to true even when some fetches returned null.
        _finishedLoadingOrders.value = true
    }

    internal suspend fun getProductDetails(productId: String): ProductDetails? {
        val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
        val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
        val res = getProductDetailsByProductIdUseCase.execute(productId, hertzClient, hertzServer)

        // Only the first emission is awaited; an Error result gives null instead of an exception.
        return when (val result = res.first()) {
            is BaseResult.Success -> result.data
            is BaseResult.Error -> null
        }
    }

    internal suspend fun getThumbnail(imageId: String): Bitmap? {
        val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
        val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
        val res = getThumbnailsByIdUseCase.execute(imageId, hertzClient, hertzServer)

        return when (val result = res.first()) {
            is BaseResult.Success -> getThumbnailAsBitmap(result.data)
            is BaseResult.Error -> null
        }
    }

    private fun getThumbnailAsBitmap(preview: ByteArray): Bitmap? {
        return try {
            // decodeByteArray returns null for bytes it cannot decode, and the catch turns any
            // thrown exception into null as well.
            BitmapFactory.decodeByteArray(preview, 0, preview.size)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Every emission is read: a later Success overrides an earlier one. Null is returned when no
     * article could be built.
     */
    private suspend fun getArticleDetails(id: String): UiArticle? {
        val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
        val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
        // This holder lets the collector pass back the article; its element stays null if nothing
        // writes it.
        val order = Ref.ObjectRef<UiArticle>()
        val res = orderByIdUseCase.execute(id, hertzClient, hertzServer)

        res.collect(ArticleDetailsCollector(this, order, id))

        return order.element
    }

    fun deleteProject(id: String) {

        viewModelScope.launch {
            val hertzClient = IdCamApp.appModule.sessionViewModel.hertzClient
            val hertzServer = IdCamApp.appModule.sessionViewModel.hertzServer
            // The delete flow is collected to completion in viewModelScope, so leaving the screen
            // cancels it.
            deleteOrderByIdUseCase.execute(id, hertzClient, hertzServer).collect(DeleteProjectCollector(this@HomeViewModel, id))
        }
    }

    private fun isNetWorkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Returns false when there is no active network or no capabilities can be read for it.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Checks only that the network declares internet capability, not that the connection has
        // been validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun acceptOptionalUpdate() {
        // Changes only the in-memory update state; nothing is written to the DataStore here.
        _updateState.value = UpdateState.OPTIONAL_CONFIRMED
    }
}
