/*
 * Shows a store finder screen: a map in the upper six tenths and, below it, a list of stores, the
 * details of one store or an error message. LocationFinderDestination and LocationFinderScreen
 * wrap LocationFinderComposable in a top bar with back navigation. LocationFinderComposable reads
 * the view model from IdCamApp.appModule and draws anything only once the session state is
 * Success. MapScreen holds the map-side state (permission flags, target location, zoom, camera)
 * and passes callbacks to MyMap, which draws the map, one red marker per store and the location
 * button. Camera stops, marker taps and map taps all go back through the view model, whose store
 * lists and state decide what the lower panel shows.
 */
package de.brilaro.cewe.idcam.ui.presentation.s12_locfinder

import android.Manifest
import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.isGranted
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.xtci.XTCIServerData
import de.brilaro.cewe.idcam.ui.app.HertzSessionState
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import java.text.DecimalFormat
import androidx.compose.foundation.layout.PaddingValues

/**
 * Design-time preview of the 0.6 to 0.4 split between the map area and the list below it; the list
 * is empty and nothing is loaded from a view model.
 */
@Preview
@Composable
fun TestMapView() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(),
        ) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(0.6f),
                contentAlignment = Alignment.TopStart){
                    MatchParentSizeComposableInBox()
                }
            LazyColumn(modifier = Modifier
                .padding(top = 6.dp)
              .weight(0.4f)
            ) {
            }
        }
    }
}

/**
 * Navigation entry point; passes the controller and article ids unchanged to LocationFinderScreen.
 */
@Composable
fun LocationFinderDestination(
    navController: NavController,
    articleId: List<Int>
) {
    LocationFinderScreen(
        navController = navController,
        articleId = articleId
    )
}
/**
 * Builds the screen body. The map box takes 0.6 of the height and the lower panel 0.4. If the
 * session state is anything but Success, including null before a first value is observed, nothing
 * is drawn at all.
 */
@Composable
fun LocationFinderComposable(
    modifier: Modifier = Modifier,
    articleId: List<Int>
) {

    // Taken from the app-wide module on each composition; this function and MapScreen act on that
    // same instance.
    val locationFinderViewModel = IdCamApp.appModule.locationFinderViewModel

    // store and selectedStore are collected as Compose state, so each new emission recomposes this
    // function and passes the current values into MapScreen.
    val store = locationFinderViewModel.store.collectAsState()
    val context = LocalContext.current
    // Read into a local val so that the is-checks below can smart cast it to StoreDetail or Error.
    val state = locationFinderViewModel.state
    val selectedStore = locationFinderViewModel.selectedStore.collectAsState()
    val hertzSessionState by IdCamApp.appModule.sessionViewModel.hertzSessionState.observeAsState()
    // server and the key account from the Success state are passed unchanged to MapScreen, which
    // hands them to updateLocation when stores are reloaded.
    val server = IdCamApp.appModule.sessionViewModel.server

    if (hertzSessionState is HertzSessionState.Success) {
        // SpaceBetween with weighted children: the map box and the lower panel share the full
        // height in a 0.6 to 0.4 ratio.
        Column(
            modifier = modifier, verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(0.6f),
                contentAlignment = Alignment.TopStart
            ) {
                locationFinderViewModel.apply {
                    
                    // The explicit cast of hertzSessionState is needed because it is a delegated
                    // property, which Kotlin does not smart cast even after the is-check above.
                    MapScreen(
                        context,
                        this,
                        store.value,
                        selectedStore.value,
                        articleId,
                        (hertzSessionState as HertzSessionState.Success).genericKeyAccount,
                        server
                    )
                }
            }
            // The lower panel picks one of three cases in order: StoreDetail shows one store,
            // Error shows its message, and every other state lists all stores.
            if (state is LocationFinderState.StoreDetail) {
                Column(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(top = 6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    state.store.let { store ->
                        StoreDetailComposable(store = store){
                            // Closing the detail sets the state back to Init, so the else branch
                            // below lists the stores again.
                            locationFinderViewModel.state = LocationFinderState.Init
                        }
                    }
                }
            } else if (state is LocationFinderState.Error) {

                Column(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(top = 6.dp)
                        .align(Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = state.errorMsg,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 20.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.W500,
                        fontFamily = ceweHead,
                        lineHeight = 34.sp
                    )
                }

            } else {
                // Rows are built by locationFinderItems, which receives both the store list and
                // the view model.
                LazyColumn(
                    modifier = Modifier
                        .weight(0.4f)
                        .padding(top = 6.dp)
                ) {
                    itemsIndexed(
                        store.value,
                        itemContent = locationFinderItems(
                            store.value,
                            locationFinderViewModel
                        )
                    )
                }
            }
        }
    }
}
/**
 * Puts LocationFinderComposable inside CustomTopAppBar; the back action calls navigateUp. The
 * padding the bar hands to content is applied after the background, so the background still fills
 * the whole area.
 */
@Composable
fun LocationFinderScreen(
    navController: NavController,
    articleId: List<Int>
) {

    CustomTopAppBar(
        navController, true, { navController.navigateUp() },

        content = {
            LocationFinderComposable(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(it), articleId = articleId
            )
        }
    )
}

/**
 * Keeps the map's local state and wires it to the view model: a camera that starts at the selected
 * store or at a default point, a request for coarse and fine location, and effects that reload
 * stores, follow the selected store and move the camera whenever the target location changes.
 */
@Composable
@OptIn(ExperimentalPermissionsApi::class)
fun MapScreen(
    context: Context,
    viewModel: LocationFinderViewModel,
    stores: List<UiStoreInfo>,
    deptInfo: UiStoreInfo?,
    articleId: List<Int>,
    genericKeyAccount: Int,
    server: XTCIServerData
) {

    // Guards the permission callback so that one tracking event is sent per request; onSetLocation
    // clears it before asking again.
    var isPermissionChecked by remember { mutableStateOf(false) }


    // Checked before the camera is moved to a new location; while it is true, the location effect
    // does nothing.
    var isAnimating by remember { mutableStateOf(value = false) }


    val locationPermissionState = rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    ) { result ->
        result.forEach { permission ->
            Log.d("PERMISSION", permission.key)
            // result maps each permission to whether it was granted. With the flag, only the first
            // entry visited decides whether the permitted or the denied event is tracked; for
            // example, with coarse granted and fine denied, one event is sent, chosen by whichever
            // entry comes first.
            if (!isPermissionChecked) {
                when (permission.value) {
                    true -> {
                        isPermissionChecked = true
                        IdCamApp.trackingService.onActionLocationAccessPermitted()
                    }

                    else -> {
                        isPermissionChecked = true
                        IdCamApp.trackingService.onActionLocationAccessDenied()
                    }
                }
            }

        }

    }
    // True when either coarse or fine location is granted, so coarse alone is enough to look up
    // the current location.
    val hasLocationPermission =
        locationPermissionState.permissions.any { it.status.isGranted }
    // Starts at 5.0 for the wide default view and becomes 12.5 once the current location is known;
    // it is read when the camera is first built and each time the location effect runs.
    var zoomLevel by remember { mutableFloatStateOf(5.0f) }
    // Initial location: the selected store or a default location
    var location by remember {
        // remember computes this only on the first composition, so a deptInfo that arrives later
        // does not change the starting point.
        mutableStateOf(
            if (deptInfo != null) {
                LatLng(deptInfo.lat, deptInfo.lng)
            } else { //default
                LatLng(51.1657, 10.4515)
            }
        )
    }
    // The camera starts at the remembered location and zoom; later moves go through the view
    // model, not through this initializer.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(location, zoomLevel)
    }

    // True while not all permissions are granted; it keeps the location button visible and turns
    // false once a current location has been delivered. With coarse alone it starts true, but the
    // permission effect below can still clear it.
    var isInit by remember {
        mutableStateOf(!locationPermissionState.allPermissionsGranted)
    }

    // UI components
    val mapProperties by remember { mutableStateOf(MapProperties()) }

    // Reload the stores once the camera has stopped moving
    LaunchedEffect(key1 = cameraPositionState.isMoving) {
        // The effect restarts each time isMoving flips and also runs on the first composition.
        // Only the stopped case asks the view model to reload stores for the camera's position, so
        // panning triggers one reload per stop instead of one per frame.
        if (!cameraPositionState.isMoving) {

            viewModel.updateLocation(server, genericKeyAccount, cameraPositionState, articleId)
        }
    }

    // Keyed on the state value, so it runs after each change; when the new state is StoreDetail,
    // the view model is asked to select that store with the camera state.
    LaunchedEffect(key1 = viewModel.state) {
        if (viewModel.state is LocationFinderState.StoreDetail) {
            viewModel.apply {
                // A second cast is needed because state is a mutable property of another object,
                // which Kotlin does not smart cast.
                val store =
                    (viewModel.state as LocationFinderState.StoreDetail).store
                selectStore(
                    store,
                    cameraPositionState
                )
            }
        }
    }
    // Set current location zoomed in if permission granted
    LaunchedEffect(key1 = hasLocationPermission){
        // Runs on the first composition and whenever permission changes. When permission is
        // granted, the callback sets location and zoom, which starts the camera effect at the end,
        // and hides the location button.
        if (hasLocationPermission)
        viewModel.getCurrentLocation(context){
            location = it
            zoomLevel = 12.5f
            isInit = false
        }
    }

    val uiSettings = MapUiSettings()
    // Button action: with permission it fetches the location in the same way as the effect above.
    // Without it, the guard is cleared first so that the new request's result is tracked, and then
    // the system dialog for both permissions is launched.
    val onSetLocation: () -> Unit = {
        if (hasLocationPermission) {
            viewModel.getCurrentLocation(context) {
                location = it
                zoomLevel = 12.5f
                isInit = false
            }
        } else {
            isPermissionChecked = false
            locationPermissionState.launchMultiplePermissionRequest()
        }
    }

    // Marker tap: switches the lower panel to the store's details and asks the view model to
    // select that store with the camera state.
    val onClickMarker: (UiStoreInfo) -> Unit = {
        viewModel.state = LocationFinderState.StoreDetail(
            it
        )
        viewModel.selectStore(it, cameraPositionState)
    }
    MyMap(
        isInit = isInit,
        viewModel,
        cameraPositionState,
        mapProperties,
        uiSettings,
        onSetLocation,
        stores,
        onClickMarker
    )
    // Keyed on location, so it runs once at start with the initial location and again for each new
    // LatLng. zoomLevel is read here, so setting it in the same callback as the location makes the
    // camera move use 12.5.
    LaunchedEffect(key1 = location) {
        if (!isAnimating) {
            isAnimating = true
            // Animate the transition
            viewModel.centerCameraOnLocation(cameraPositionState, location, zoomLevel)
            isAnimating = false
        }
    }

}

/**
 * Draws the map filling its box, one red marker per store and, while isInit is true, a location
 * button in the bottom-right corner. It keeps no state of its own; taps go back through the
 * callbacks and the view model.
 */
@Composable
fun MyMap(
    isInit: Boolean,
    viewModel: LocationFinderViewModel,
    cameraPositionState: CameraPositionState,
    properties: MapProperties = MapProperties(),
    uiSettings: MapUiSettings,
    onSetLocation: () -> Unit,
    storeList: List<UiStoreInfo>,
    onClickMarker: (UiStoreInfo) -> Unit
) {

    // A tap on the map outside a marker returns to the Init state and clears the selected store,
    // which closes the detail panel.
    val onMapClick: (LatLng) -> Unit = {
        viewModel.state = LocationFinderState.Init
        viewModel.resetSelectedStore()
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        GoogleMap(
            modifier = Modifier.matchParentSize(),

            cameraPositionState = cameraPositionState,
            properties = properties,
            uiSettings = uiSettings,
            onMapClick = onMapClick
        ) {
            // Markers are rebuilt from storeList on each recomposition, so the pins follow the
            // list passed in. Returning true from onClick consumes the tap, which in the Maps SDK
            // skips the default marker handling, so the info window is opened by hand before the
            // callback.
            storeList.forEach { info ->
                Marker(
                    state = MarkerState(position = LatLng(info.lat, info.lng)),
                    icon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED),
                    onClick = {
                        it.showInfoWindow()
                        onClickMarker(info)
                        true // Event consumed
                    },

                    )
            }

        }


        // Shown only while isInit is true; onClick delegates to onSetLocation, which either
        // fetches the location or requests permission.
        if (isInit)
            Button(
                modifier = Modifier
                    .background(Color.Transparent)
                    .wrapContentWidth()
                    .height(50.dp)
                    .padding(
                        end = 10.dp,
                        bottom = 10.dp
                    )
                    .align(Alignment.BottomEnd),
                contentPadding = PaddingValues(5.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = Color.Transparent,
                    containerColor = MaterialTheme.colorScheme.primary
                ), onClick = {
                    onSetLocation()
                },
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .background(Color.Transparent)
                        .wrapContentWidth()
                        .height(50.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.LocationOn,
                        contentDescription = "My location",
                        tint = MaterialTheme.colorScheme.onPrimary,
                        modifier = Modifier
                            .padding(end = 5.dp)
                            .fillMaxHeight()
                    )

                    Text(
                        text = "Set my location",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Medium,
                        fontFamily = ceweHead,
                        lineHeight = 20.sp,
                    )
                }
            }


    }
}

/**
 * Detail panel for one store: a fixed 100 dp header with a close button, title, address and
 * distance, followed by optional opening-day and phone rows. The modifier passed in is applied to
 * the header column only. A null title, street, days or phone skips its part.
 */
@Composable
fun StoreDetailComposable(
    modifier: Modifier = Modifier,
    store: UiStoreInfo,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(12.dp)
                .wrapContentHeight()
                .height(100.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The close button is 14 dp square; onClose lets the caller decide what closing
                // means, which in LocationFinderComposable is resetting the view model state.
                IconButton(
                    onClick = {
                        onClose()
                    },
                    modifier = Modifier
                        .height(14.dp)
                        .width(14.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Close Info",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            }


            // The title is skipped when it is null.
            store.title?.let { name ->
                Text(
                    text = name,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Bold,
                    fontFamily = ceweHead,
                    lineHeight = 30.sp,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {

                Image(
                    painter = painterResource(id = R.drawable.marker), contentDescription = null,
                    modifier = Modifier.height(40.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                )

                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 4.dp)
                        .wrapContentWidth()
                        .align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    store.street?.let { name ->
                        Text(
                            text = name,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Light,
                            fontFamily = ceweHead,
                            lineHeight = 12.sp,
                        )

                    }


                    // The city line appears only when both zip and city are set; for example, a
                    // zip with a null city shows nothing here.
                    if (store.zip != null && store.city != null
                    ) {
                        Text(
                            text = store.zip + " " + store.city,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 12.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight.Light,
                            fontFamily = ceweHead,
                            lineHeight = 12.sp,
                        )
                    }


                }
                // The spacer takes the remaining row width, so the distance text sits at the right
                // edge.
                Spacer(Modifier.weight(1f))
                // distance is treated as kilometres. At 1.0 or more it is shown with up to two
                // decimals and no trailing zeros: 3.456 gives 3.46 km and 3.0 gives 3 km. Below
                // 1.0 it is multiplied by 1000 and rounded to whole metres: 0.4567 gives 457 m.
                // DecimalFormat uses the default locale, so the decimal separator may be a comma.
                Text(
                    text = if (store.distance >= 1.0) {
                        val df = DecimalFormat("#.##") // Define format
                        val roundedValue =
                            df.format(store.distance) // Format and round the value
                        "$roundedValue km"
                    } else {
                        val df = DecimalFormat("0") // Define format
                        val roundedValue =
                            df.format(store.distance * 1000) // Format and round the value
                        "$roundedValue m"
                    },
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .padding(8.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 30.sp,
                )

            }
        }


        // Days appear in a nested LazyColumn with one row per entry, each built by dayItems. A
        // null days list skips the whole row, including its clock icon.
        store.days?.let { days ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    painter = painterResource(id = R.drawable.baseline_access_time_filled_24), contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .height(40.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                )

                LazyColumn(
                    modifier = Modifier
                        .wrapContentHeight()
                        .padding(start = 4.dp)
                ) {
                    items(days.size, itemContent = dayItems(days))
                }
            }
        }

        // The phone row with its call icon appears only when phone is non-null, and the number is
        // shown as plain text.
        store.phone?.let{
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    painter = painterResource(id = R.drawable.baseline_call_24), contentDescription = null,
                    modifier = Modifier
                        .padding(4.dp)
                        .height(40.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
                )

                Text(
                    modifier = Modifier.padding(start = 4.dp),
                    text = it,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 12.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Light,
                    fontFamily = ceweHead,
                    lineHeight = 12.sp,
                )
            }
        }


    }


}



/**
 * Compact store summary with title, address and distance, laid out like the detail header but
 * without a close button, fixed height, opening days or phone. The modifier passed in is applied
 * to the outer column and again to the inner row, icon and address column, so padding given by a
 * caller repeats at each level.
 */
@Composable
fun StoreElementInfoComposable(
    modifier: Modifier = Modifier,
    store: UiStoreInfo
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(12.dp)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        store.title?.let { name ->
            Text(
                text = name,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = ceweHead,
                lineHeight = 30.sp,
            )
        }
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {

            Image(
                painter = painterResource(id = R.drawable.marker), contentDescription = null,
                modifier = modifier.height(40.dp),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.secondary)
            )

            Column(
                modifier = modifier
                    .fillMaxHeight()
                    .padding(start = 4.dp)
                    .wrapContentWidth()
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The street line is omitted when street is null.
                store.street?.let { name ->
                    Text(
                        text = name,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Light,
                        fontFamily = ceweHead,
                        lineHeight = 12.sp,
                    )

                }


                // Zip and city form one line, which needs both values.
                if (store.zip != null && store.city != null
                ) {
                    Text(
                        text = store.zip + " " + store.city,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight.Light,
                        fontFamily = ceweHead,
                        lineHeight = 12.sp,
                    )
                }


            }
            Spacer(Modifier.weight(1f))
            // Same distance format as the detail panel: kilometres with up to two decimals from
            // 1.0 up, and whole metres below. For example, 0.9996 gives 999.6, which rounds to
            // 1000 m rather than 1 km.
            Text(
                text = if (store.distance >= 1.0) {
                    val df = DecimalFormat("#.##") // Define format
                    val roundedValue =
                        df.format(store.distance) // Format and round the value
                    "$roundedValue km"
                } else {
                    val df = DecimalFormat("0") // Define format
                    val roundedValue =
                        df.format(store.distance * 1000) // Format and round the value
                    "$roundedValue m"
                },
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .padding(8.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = ceweHead,
                lineHeight = 30.sp,
            )

        }

    }


}
