/*
 * Shows shooting instructions as a swipeable pager and offers two ways on: the camera or the
 * gallery. The instruction tiles come from the infoTiles flow of recordingInfoViewModel, fill the
 * pager and are handed to onNavigate before navigating to the camera. The productDetails LiveData
 * decides whether the gallery path is offered. That path runs through a bottom sheet and then the
 * system photo picker, turns each picked URI into a bitmap, passes it to onImageSelect and then
 * opens PhotoSelection. RecordingInfoDestination wires both callbacks to app-module view models,
 * and each user action is also reported to trackingService.
 */
package de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.InfoComposable
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Passes no-op callbacks, but RecordingInfoScreen still reads recordingInfoViewModel and
 * trackingService from IdCamApp, so the preview depends on that app module being reachable.
 */
@Preview(showBackground = true)
@Composable
fun RecordingInfoScreenPreview() {
    RecordingInfoScreen(
        controller = rememberNavController(),
        onNavigate = {},
        onImageSelect = {}
    )
}

@Composable
fun RecordingInfoDestination(
    navController: NavController,

    ) {
    // onNavigate seeds cameraViewModel with the tiles shown on this screen, and onImageSelect
    // stores each picked bitmap in sharedPhotoViewModel through onTakePhoto with a null second
    // argument.
    RecordingInfoScreen(
        controller = navController,
        onNavigate = { tiles ->
            IdCamApp.appModule.cameraViewModel.initTiles(tiles)
        },
        onImageSelect = { bitmap: Bitmap ->
            IdCamApp.appModule.sharedPhotoViewModel.onTakePhoto(bitmap, null)
        }
    )
}

@Composable
fun RecordingInfoScreen(
    controller: NavController,
    onNavigate: (List<UiProductNote>) -> Unit,
    onImageSelect: (Bitmap) -> Unit,

    ) {
    val context: Context = LocalContext.current
    // Taken straight from the app module rather than through a Compose viewModel() call, so every
    // composition of this screen sees the same instance.
    val viewModel = IdCamApp.appModule.recordingInfoViewModel
    // Controls whether the gallery bottom sheet is shown; it is held with remember, not
    // rememberSaveable, so it resets to false when the activity is recreated.
    var showSheet by remember { mutableStateOf(false) }
    val list by viewModel.infoTiles.collectAsStateWithLifecycle()
    // The page count lambda reads list.size on demand, so the pager follows later emissions of
    // infoTiles; an empty list gives zero pages.
    val pagerState = rememberPagerState { list.size }
    // Stays null until the LiveData emits; while it is null, the gallery button is hidden and the
    // sheet receives null.
    val productDetails by viewModel.productDetails.observeAsState()

    /*************** File Picker*****************************************************************/
    // At most the first four picked images are passed on
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia()
        ) { uri: List<Uri> ->
            if (uri.isEmpty()) return@rememberLauncherForActivityResult
            // For example, picking six images forwards only the first four. A URI for which
            // uriToBitmap returns null is skipped without notice, and navigation still follows
            // even if every conversion failed.
            for (item in uri.take(4)) {
                viewModel.uriToBitmap(context.contentResolver, item)?.let { bitmap ->
                    onImageSelect(bitmap)
                }
            }
            // Runs once per non-empty pick, after the loop, so the shared view model already holds
            // the bitmaps when PhotoSelection opens; a cancelled picker yields an empty list and
            // returns earlier.
            IdCamApp.trackingService.onStatePhotoSelection()
            controller.navigate(Destination.PhotoSelection)
        }

    // The back arrow pops this screen with navigateUp instead of navigating to a fixed
    // destination.
    CustomTopAppBar(
        navController = controller,
        showNavBack = true,

        onNavBack = {
            controller.navigateUp()
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Groups the title, description and pager so that SpaceBetween in the outer column
            // pushes the button box to the bottom.
            Column {
                Text(
                    text = stringResource(R.string.recordingInfo_title),
                    modifier = Modifier.padding(16.dp, 26.dp, 0.dp, 0.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp,
                )
                Text(
                    text = stringResource(R.string.recordingInfo_description),
                    modifier = Modifier.padding(16.dp, 8.dp, 20.dp, 0.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp,
                )
                Spacer(modifier = Modifier.height(42.dp))
                // The pager state is owned here; onSwipe only reports the swipe for tracking.
                InfoComposable(
                    pagerState = pagerState,
                    list = list,
                    onSwipe = {
                        IdCamApp.trackingService.onActionShootingInstructionsSwipedInRecordingInfoScreen()
                    }
                )
            }
            /*********Gallery popup***************************************************************/
            if (showSheet) {
                // The first callback closes the sheet. The second one tracks the confirmation and
                // opens the picker, which returns its result to the launcher above.
                GalleryInfoBottomSheet(
                    Modifier,
                    productDetails,
                    { showSheet = false },
                    {
                        IdCamApp.trackingService.onActionPhotoExpirationUnderstood()
                        // The request limits the picker to images, while the launcher's
                        // PickMultipleVisualMedia contract lets the user choose several of them.
                        launcher.launch(
                            PickVisualMediaRequest(
                                ActivityResultContracts.PickVisualMedia.ImageOnly
                            )
                        )
                    },
                )
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 30.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The gallery button appears only once productDetails has loaded and
                    // gallerySectionEnabled is true.
                    productDetails?.let {
                        if (it.gallerySectionEnabled) {
                            // show gallery button
                            OutLineButton(
                                text = stringResource(R.string.recordingInfo_selectGallery),
                                onClick = {
                                    showSheet = true
                                    IdCamApp.trackingService.onActionSelectPhotoTapped()
                                }
                            )
                        }
                    }
                    // Always enabled. It tracks the tap, passes the current tile list to
                    // onNavigate and only then navigates, so the camera view model is seeded
                    // before the Camera destination composes.
                    RedFullButton(
                        enabled = true,
                        text = stringResource(R.string.recordingInfo_selectCamera),
                        onClick = {
                            IdCamApp.trackingService.onActionTakePictureTapped()
                            onNavigate(list)
                            controller.navigate(Destination.Camera)
                        })
                }
            }
        }
    }
}
