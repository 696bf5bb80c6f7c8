/*
 * Drives a store-finder map screen. It takes a search radius from the visible map region, asks
 * GetLocationListUseCase for locations around the map center, and publishes the usable results as
 * UiStoreInfo items in a StateFlow. Opening-hours strings from each result are parsed into one
 * OpenHour entry per weekday. The selected store lives in its own flow, and selecting one also
 * animates the camera to it. Each new search cancels the previous job, so results from a
 * superseded search stop being collected.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.google.maps.android.compose.CameraPositionState
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.common.BaseResult
import de.brilaro.cewe.idcam.core.xtci.XTCIClientData
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.data.remote.dto.xtci.ConnectionMode
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.ArtId
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.OnSitePrinterOnly
import de.brilaro.cewe.idcam.data.remote.dto.xtci.location.SearchMode
import de.brilaro.cewe.idcam.domain.usecase.xtci.GetLocationListUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * appContext is used only to resolve localized strings (error messages and weekday names); the
 * Context passed to individual methods is used for location and drawables.
 */
class LocationFinderViewModel(
    private val appContext: Context,
    private val getLocationListUseCase: GetLocationListUseCase
) : ViewModel() {

    /**
     * A null value means no store is selected; resetSelectedStore writes it back to null.
     */
    private val _selectedStore = MutableStateFlow<UiStoreInfo?>(null)
    val selectedStore: StateFlow<UiStoreInfo?> = _selectedStore
    /**
     * Switched between Init and Error by loadStores and updateLocation; those writes leave
     * StoreDetail in place.
     */
    var state by mutableStateOf<LocationFinderState>(LocationFinderState.Init)
    var text by mutableStateOf("")

    /**
     * Emits the store first, then suspends for the camera animation at zoom 15 inside
     * viewModelScope.
     */
    fun selectStore(store: UiStoreInfo, cameraPositionState: CameraPositionState) {
        viewModelScope.launch {
            _selectedStore.emit(store)
            centerOnLocation(cameraPositionState, LatLng(store.lat, store.lng), 15f)
        }
    }

    /**
     * Synchronous variant that updates the selection without moving the camera.
     */
    fun setSelectedStore(store: UiStoreInfo) {
        _selectedStore.value = store
    }

    suspend fun centerCameraOnLocation(
        cameraPositionState: CameraPositionState,
        location: LatLng,
        zoomLevel: Float
    ) {
        centerOnLocation(cameraPositionState, location, zoomLevel)
    }

    /**
     * Any exception from the 1500 ms animation is logged, not rethrown, so callers always resume
     * normally.
     */
    private suspend fun centerOnLocation(
        cameraPositionState: CameraPositionState,
        location: LatLng,
        zoomLevel: Float
    ) {
        try {
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, zoomLevel)
            cameraPositionState.animate(
                update = cameraUpdate,
                durationMs = 1500
            )
        } catch (e: Exception) {
            Log.e("MapScreen", "Error during camera animation: ${e.message}")
        }
    }

    fun resetSelectedStore() {
        viewModelScope.launch {
            _selectedStore.emit(null)
        }
    }

    /**
     * Reads only the last known location. If that is null, onLocationFetched is never called, and
     * a failure is only logged.
     */
    fun getCurrentLocation(context: Context, onLocationFetched: (LatLng) -> Unit) {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
            location?.let {
                val latitude = it.latitude
                val longitude = it.longitude
                onLocationFetched(LatLng(latitude, longitude))
            }
        }.addOnFailureListener { exception ->
            Log.d("MAP-EXCEPTION", exception.message.toString())
        }
    }

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap and wraps it as a map
     * marker icon. It returns null when getDrawable yields nothing.
     */
    fun bitmapDescriptor(context: Context, resId: Int): BitmapDescriptor? {
        val drawable = ContextCompat.getDrawable(context, resId) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    private val _stores = MutableStateFlow<List<UiStoreInfo>>(emptyList())
    val store: StateFlow<List<UiStoreInfo>> = _stores.asStateFlow()
    /**
     * Holds the running search so that a later loadStores call can cancel it.
     */
    private var loadStoresJob: Job? = null
    /**
     * Builds a stateless protocol-2.3 request from the key account's client data, searches by
     * coordinates within radiusInKm, and collects results into _stores and state.
     */
    fun loadStores(
        server: XTCIServerData,
        genericKeyAcc: Int,
        target: LatLng,
        radiusInKm: Double,
        articleId: List<Int>
    ) {
        // Cancels any previous search so an older response cannot overwrite the list after a newer
        // search starts.
        loadStoresJob?.cancel()
        loadStoresJob = viewModelScope.launch {
            val clientData = XTCIClientData.create(genericKeyAcc)
            val mode = ConnectionMode.StateLess(
                keyAccountId = clientData.keyaccountId,
                clientId = clientData.clientId,
                clientVersion = clientData.clientVersion,
                clientName = clientData.clientName,
                locale = clientData.locale.toString(),
                serverProtocol = "2.3"
            )
            val searchMode = SearchMode.Coordinates(
                latitude = target.latitude,
                longitude = target.longitude,
                distance = radiusInKm,
                forceHit = null
            )

            // Article IDs turn on a printer-only filter. For example, [12, 34] becomes
            // OnSitePrinterOnly with ArtId(12) and ArtId(34). An empty list sends no filter.
            val release = if (articleId.isNotEmpty()) {
                OnSitePrinterOnly(printerOnly = true, wlanOnly = false, content = articleId.map {
                    ArtId(it)
                }.toList())
            } else null
            getLocationListUseCase.execute(
                server = server,
                connectionMode = mode,
                searchMode = searchMode,
                truncate = null,
                printerOnly = release
            ).collect { result ->
                when (result) {
                    is BaseResult.Success -> {
                        val resultData = result.data
                        val mappedList = mutableListOf<UiStoreInfo>()
                        // Entries missing latitude, longitude, distance or locId are dropped. A
                        // null content list yields an empty mappedList.
                        resultData.content?.forEach { it ->
                            if (
                                it.latitude != null &&
                                it.longitude != null &&
                                it.distance != null &&
                                it.locId != null
                            ) {
                                // Opening hours stay null when the server sends none; otherwise
                                // they hold whatever parseOpeningHours could read.
                                val openingHours = it.openingHours?.let { it1 ->
                                    parseOpeningHours(
                                        it1
                                    )
                                }
                                mappedList.add(
                                    UiStoreInfo(
                                        id = it.locId!!,
                                        title = it.name,
                                        street = it.street,
                                        zip = it.zip,
                                        city = it.city,
                                        distance = it.distance!!,
                                        lat = it.latitude!!,
                                        lng = it.longitude!!,
                                        days = openingHours,
                                        phone = it.phone,
                                    )
                                )
                            }
                        }
                        // Replaces the whole list on each emission rather than appending to it.
                        _stores.value = mappedList

                        // An empty result shows the no-results error. A non-empty one returns to
                        // Init. Neither case overrides an open store detail.
                        if (
                            mappedList.size == 0
                            && state !is LocationFinderState.StoreDetail
                        ) {
                            state = LocationFinderState.Error(
                                appContext.applicationContext.getString(
                                    R.string.storeFinder_noResults
                                )
                            )
                        } else if (state !is LocationFinderState.StoreDetail) {
                            state = LocationFinderState.Init
                        }
                    }

                    is BaseResult.Error -> {
                        // Errors leave both the store list and state untouched.
                        println("Some other exception occurred!")
                    }
                }
            }
        }
    }

    /**
     * Clears the markers without touching state or the selected store.
     */
    fun reset() {
        _stores.value = emptyList()
    }

    fun updateLocation(
        server: XTCIServerData,
        genericKeyAcc: Int,
        cameraPositionState: CameraPositionState,
        articleId: List<Int>
    ) {
        val target = cameraPositionState.position.target

        // The radius is the distance from the visible region's nearLeft corner to the center. If
        // there is no projection yet, it falls back to the target itself, which gives a radius of
        // 0.
        val leftTopPoint = cameraPositionState.projection?.visibleRegion?.nearLeft ?: target
        val radiusInM: Double = SphericalUtil.computeDistanceBetween(
            leftTopPoint,
            target
        )

        // For example, 25,000 m becomes 25.0 km and a search runs. 40,000 m becomes 40.0 km and
        // triggers the area-too-large error.
        val radiusInK = radiusInM / 1000

        if (radiusInK <= 30) {
            loadStores(
                server = server,
                genericKeyAcc = genericKeyAcc,
                target = target,
                radiusInKm = radiusInK,
                articleId = articleId
            )
        } else {
            state = LocationFinderState.Error(
                appContext.applicationContext.getString(
                    R.string.storeFinder_areaTooLarge
                )
            )
            // Clears old markers so they do not remain under the error.
            reset()
        }
    }

    /**
     * Expects entries separated by ';', each made of a day or day range and a time span. For
     * example, "Mo-Fr 09:00-18:00; Sa 10:00-14:00" yields five weekday entries plus one Saturday
     * entry, six in total. Bad entries are logged and skipped.
     */
    fun parseOpeningHours(input: String): List<OpeningHour> {
        // Ranges are resolved through the key order of this map, which mapOf keeps in insertion
        // order, so Mo..Su must stay in sequence.
        val dayMap = mapOf(
            "Mo" to appContext.getString(R.string.general_weekdays_short_monday),
            "Tu" to appContext.getString(R.string.general_weekdays_short_tuesday),
            "We" to appContext.getString(R.string.general_weekdays_short_wednesday),
            "Th" to appContext.getString(R.string.general_weekdays_short_thursday),
            "Fr" to appContext.getString(R.string.general_weekdays_short_friday),
            "Sa" to appContext.getString(R.string.general_weekdays_short_saturday),
            "Su" to appContext.getString(R.string.general_weekdays_short_sunday)
        )

        val result = mutableListOf<OpeningHour>()

        val inputList = input.split(";").map { it.trim() }
        for (entry in inputList) {
            try {
                // Only the first two space-separated tokens are used; any extra tokens are
                // ignored.
                val parts = entry.split(" ").map { it.trim() }
                if (parts.size < 2) {
                    Log.e("OpeningHoursParser", "Invalid input: $entry - Expected format: day(s) and time")
                    continue
                }

                val dayPart = parts[0]
                val timePart = parts[1]

                val timeParts = timePart.split("-").map { it.trim() }
                // Rejects spans without exactly one '-' or with an empty side, such as "09:00-" or
                // "9-12-15". The times themselves are not validated.
                if (timeParts.size != 2 || timeParts.any { it.isEmpty() }) {
                    Log.e("OpeningHoursParser", "Invalid time input: $timePart - Expected format: hh:mm-hh:mm")
                    continue
                }
                val fromTime = timeParts[0]
                val toTime = timeParts[1]

                // A single code such as "Sa" splits into one part, and "Mo-Fr" into two.
                val days = dayPart.split("-")
                when (days.size) {
                    1 -> { // Single day
                        val dayShort = days[0]
                        val day = dayMap[dayShort]
                        if (day != null) {
                            result.add(OpeningHour(day, fromTime, toTime))
                        } else {
                            Log.e("OpeningHoursParser", "Invalid day: $dayShort")
                        }
                    }
                    2 -> { // Range
                        val startDay = days[0]
                        val endDay = days[1]
                        var startIndex = dayMap.keys.indexOf(startDay)
                        var endIndex = dayMap.keys.indexOf(endDay)
                        // Unknown codes and reversed ranges such as "Sa-Mo" are rejected, so a
                        // range cannot wrap around the week.
                        if (startIndex == -1 || endIndex == -1 || startIndex > endIndex) {
                            Log.e("OpeningHoursParser", "Invalid day range: $dayPart")
                            continue
                        }
                        // Adds one entry per day from start to end inclusive. For example, Mo-We
                        // gives indices 0..2 and three entries.
                        while (startIndex <= endIndex) {
                            val dayShort = dayMap.keys.elementAt(startIndex)
                            val day = dayMap[dayShort]
                            if (day != null) {
                                result.add(OpeningHour(day, fromTime, toTime))
                            }
                            startIndex++
                        }
                    }
                    else -> {
                        Log.e("OpeningHoursParser", "Invalid day format: $dayPart - Expected format: Mo-Fr or Mo")
                    }
                }
            } catch (e: Exception) {
                // Catch any exception for the individual entry parsing
                Log.e("OpeningHoursParser", "Error processing input: $entry - ${e.message}")
            }
        }

        // Entries keep input order, and a day listed twice appears twice.
        return result
    }
}
