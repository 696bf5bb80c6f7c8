/*
 * Builds the camera capture screen in Compose: it asks for camera permission, shows a live preview
 * with a framing overlay, and takes photos from an on-screen shutter or the volume keys.
 * CameraDestination waits for product details before rendering CameraScreen. CameraScreen hands
 * preview binding, capture, lens switching and reconfiguration on resume to CameraViewModel, and
 * passes each captured bitmap to SharedPhotoViewModel. After a capture the shutter stays disabled
 * while AnimatedImage shrinks, moves and fades the shot toward the bottom-left thumbnail strip.
 * Its end callback clears the image and enables the shutter again. A tips dialog pages through the
 * view model's info tiles, and small helpers cover lifecycle events and dp-to-pixel conversion.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import android.Manifest
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import android.view.KeyEvent
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.RelativeRect
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.SharedPhotoViewModel
import de.brilaro.cewe.idcam.ui.composables.CircleButton
import de.brilaro.cewe.idcam.ui.composables.CustomDialog
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.SimpleButton
import de.brilaro.cewe.idcam.ui.presentation.testProductDetails
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import kotlinx.coroutines.delay

/**
 * Design-time preview that wires CameraScreen to the app module's camera view model and the test
 * product details; its SharedPhotoViewModel comes from viewModel() rather than the app module, so
 * its photo list is not the one CameraDestination passes.
 */
@Preview
@Composable
fun PreviewCam() {
    val navController = rememberNavController()
    val cameraViewModel = IdCamApp.appModule.cameraViewModel
    val sharedPhotoViewModel: SharedPhotoViewModel = viewModel()

    CameraScreen(
        navController = navController,
        viewModel = cameraViewModel,
        data = testProductDetails,
        sharedPhotoViewModel = sharedPhotoViewModel
    )
}

/**
 * Navigation entry point that takes every collaborator from IdCamApp.appModule, so the screen
 * shares its camera and photo view models with the rest of the app.
 */
@Composable
fun CameraDestination(navController: NavController) {
    // Observed, so the screen appears once the product details arrive; until then nothing is shown
    // and no camera state is tracked.
    val productDetails by IdCamApp.appModule.recordingInfoViewModel.productDetails.observeAsState()
    productDetails?.let {
        // Keyed on Unit, so the camera state is reported once each time this branch enters
        // composition, not on each recomposition.
        LaunchedEffect(Unit) { IdCamApp.trackingService.onStateCamera() }
        CameraScreen(
            navController = navController,
            viewModel = IdCamApp.appModule.cameraViewModel,
            data = it,
            sharedPhotoViewModel = IdCamApp.appModule.sharedPhotoViewModel
        )
    }
}


/**
 * Capture state lives in three local states that move together: the capture callback sets
 * capturedImage, starts the animation and disables the shutter, and AnimatedImage's end callback
 * resets all three, so a new photo can only be taken after the previous animation has finished.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraScreen(
    navController: NavController,
    viewModel: CameraViewModel,
    data: ProductDetails,
    sharedPhotoViewModel: SharedPhotoViewModel
) {

    val context = LocalContext.current
    var previewView: PreviewView? = null

    // The result callback logs each permission name and reports grant or denial to tracking; since
    // only CAMERA is requested, one result produces one tracking event.
    val cameraPermissionState =
        rememberMultiplePermissionsState(permissions = listOf(Manifest.permission.CAMERA), onPermissionsResult = {
            it.forEach {
                Log.d("PERMISSION", it.key)

                if (it.value) {
                    IdCamApp.trackingService.onActionCameraAccessPermitted()
                } else {
                    IdCamApp.trackingService.onActionCameraAccessDenied()
                }
            }
        })

    val photos by sharedPhotoViewModel.photos.collectAsStateWithLifecycle()
    val infoTiles by viewModel.infoTiles.collectAsStateWithLifecycle()
    // The page count is a lambda read on demand, so the pager follows infoTiles whenever the view
    // model's flow emits a new list.
    val pagerState = rememberPagerState(pageCount = { infoTiles.size })
    var showDialog by remember { mutableStateOf<Boolean>(false) }


    // dialog
    var dialogWidth by remember { mutableIntStateOf(0) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected as state so that the LaunchedEffect keyed on it below restarts on every lifecycle
    // state change, such as coming back to RESUMED from the background.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()


    var circleButtonEnabled by remember { mutableStateOf<Boolean>(true) }
    var capturedImage by remember { mutableStateOf<Bitmap?>(null) }
    var animationState by remember { mutableStateOf(value = false) }
    lifecycleOwner.lifecycle.currentStateFlow.collectAsStateWithLifecycle()

    // Callbacks are remembered with the values they capture as keys, so the lambdas passed down
    // keep their identity across recompositions and are rebuilt only when one of those values
    // changes.
    val onNavigateUp: () -> Unit = remember(navController) { { navController.navigateUp() } }

    // Needs no keys because it only writes local state and calls the tracking service.
    val onInfo = remember {
        {
            showDialog = true
            IdCamApp.trackingService.onActionInstructionsRequested()
        }
    }

    val onPhotoSelection = remember(navController) {
        {
            IdCamApp.trackingService.onActionCameraDone()
            navController.navigate(Destination.PhotoSelection)
        }
    }

    // The picture-taken event is reported before takePhoto is called, independent of its outcome;
    // the capture callback stores bitmap and rotation in the shared photo list, then starts the
    // fly-out animation and disables the shutter until AnimatedImage calls back.
    val onTakePhoto = remember(viewModel, lifecycleOwner, context, sharedPhotoViewModel) {
        {
            IdCamApp.trackingService.onActionPictureTaken()
            viewModel.takePhoto(
                lifecycleOwner = lifecycleOwner,
                context = context,
                onTakePhoto = { bitmap, rotation ->
                    sharedPhotoViewModel.onTakePhoto(bitmap, rotation)
                    capturedImage = bitmap
                    animationState = true
                    circleButtonEnabled = false
                }
            )
        }
    }

    // The lens switch is delegated to the view model with the current lifecycle owner and context,
    // and tracking is reported after the request.
    val switchLens = remember(viewModel, lifecycleOwner, context) {
        {
            viewModel.switchLens(lifecycleOwner, context)
            IdCamApp.trackingService.onActionCameraChanged()
        }
    }


    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = onNavigateUp,
        exitOnlyView = false,
        onShowInfo = { },
        showInfo = false,
        onShowTips = onInfo,
        showTips = true,
    ) { padding ->

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(padding)

        ) {

            // The preview, overlay and dialog are composed only with permission granted; the
            // bottom control bar below sits outside this branch and is shown either way.
            if (cameraPermissionState.allPermissionsGranted) {

                // The 128.dp bottom padding equals the height of the bottom control bar, so the
                // preview area ends where the bar begins.
                Box(Modifier.fillMaxSize().padding(bottom = 128.dp)) {

                    // Only a change to RESUMED reconfigures the camera with the current owner and
                    // context; every other lifecycle state is ignored.
                    LaunchedEffect(lifecycleState) {
                        if (lifecycleState == Lifecycle.State.RESUMED) {
                            viewModel.reconfigure(lifecycleOwner, context)
                        }
                    }

                    // The factory runs once, when the AndroidView enters composition: it creates
                    // the PreviewView and asks the view model to bind the camera preview to it for
                    // this lifecycle owner.
                    AndroidView(
                        factory = { it ->
                            val preview = PreviewView(it)
                            previewView = preview
                            viewModel.showCameraPreview(preview, lifecycleOwner)
                            preview
                        },
                        modifier = Modifier.fillMaxSize()
                    )

                    // Both volume keys trigger the same capture and are ignored while the shutter
                    // is disabled, matching the on-screen button during the capture animation.
                    VolumeButtonsHandler(
                        onVolumeUp = { if (circleButtonEnabled) onTakePhoto() },
                        onVolumeDown = { if (circleButtonEnabled) onTakePhoto() }
                    )

                    // Lens switch button pinned to the bottom-right corner of the preview area,
                    // 72.dp square and inset 12.dp from both edges.
                    IconButton(
                        onClick = switchLens,
                        modifier = Modifier
                            .size(72.dp)
                            .align(Alignment.BottomEnd)
                            .offset(x = (-12).dp, y = (-12).dp),
                        content = ComposableSingletonsCameraScreen.`lambda-1`
                    )

                    RelativeRect(0.145f, 0.152f, 0.145f, 0.222f) // left, top, right, bottom
                    // Relative coordinates: horizontally centered and at 0.465 of the height,
                    // slightly above the middle of the preview area.
                    val center = PointF(0.5f, 0.465f)

                    Overlay(center, 0.72f, 0.7f)

                    if (showDialog) {
                        // Converts the dialog's measured pixel width to dp, e.g. 1080 px at
                        // density 2.75 gives 392 dp, which is fed back into the width modifier
                        // below; keyed on context because the density comes from its resources.
                        val onDialogSizeChanged = remember(context) {
                            { size: IntSize -> dialogWidth = (size.width / context.resources.displayMetrics.density).toInt() }
                        }

                        // Dismissing only hides the dialog; pagerState is remembered at screen
                        // level, so reopening the tips shows the page last viewed.
                        val onDialogDismisss: () -> Unit = remember { { showDialog = false } }

                        CustomDialog(
                            onDismissRequest = onDialogDismisss,
                            modifier = Modifier
                                .fillMaxWidth()
                                .onSizeChanged(onDialogSizeChanged)
                                .width(dialogWidth.dp)
                        ) {
                            HorizontalPager(
                                state = pagerState,
                                modifier = Modifier.align(Alignment.Center)
                            ) { page ->
                                CameraPagerTiles(
                                    infoTiles = infoTiles,
                                    index = page
                                )
                            }
                        }
                    }
                }
            } else {
                // Asked once when the screen shows without permission, not on every recomposition.
                LaunchedEffect(Unit) {
                    cameraPermissionState.launchMultiplePermissionRequest()
                }
            }


            // Bottom control bar, 128.dp high and aligned to the bottom of the outer box, drawn
            // with the background color over whatever lies beneath it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(128.dp)
                    .align(Alignment.BottomCenter)
                    .background(MaterialTheme.colorScheme.background)
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) {
                        // Tapping the thumbnail strip leads to photo selection, the same action as
                        // the Continue button.
                        CameraPhotoContent(
                            photoList = photos, modifier = Modifier
                                .clickable(onClick = onPhotoSelection)
                        )
                    }

                    // Disabled from a capture until the fly-out animation ends, so photos cannot
                    // be taken faster than the animation runs.
                    CircleButton(
                        modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                        enabled = circleButtonEnabled,
                        onClick = onTakePhoto
                    )

                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                    ) {
                        // Continue is enabled only once the shared photo list holds at least one
                        // photo.
                        SimpleButton(
                            modifier = Modifier
                                .align(Alignment.CenterEnd)
                                .padding(end = 35.dp),
                            text = stringResource(id = R.string.camera_continueButton),
                            onClick = onPhotoSelection,
                            color = MaterialTheme.colorScheme.primary,
                            style = TextStyle(
                                fontFamily = ceweHead,
                                fontWeight = FontWeight.Medium,
                                fontStyle = FontStyle.Normal,
                                fontSize = 16.sp,
                                lineHeight = 23.sp
                            ),
                            enabled = photos.isNotEmpty()
                        )
                    }
                }
            }

            // Placed last in the outer Box so the animated shot is drawn above both the preview
            // and the bottom bar.
            capturedImage?.let {
                // Needs no keys because it only resets local state; this block leaves composition
                // when capturedImage becomes null, which drops AnimatedImage's remembered state
                // for the next capture.
                val onAnimationEnd = remember {
                    {
                        animationState = false
                        capturedImage = null
                        circleButtonEnabled = true
                    }
                }

                AnimatedImage(
                    bitmap = it,
                    startAnimation = animationState,
                    onAnimationEnd = onAnimationEnd,
                    targetWidth = 70.dp,
                    targetHeight = 88.dp
                )
            }

        }
    }
}

/**
 * rememberUpdatedState lets the observer always call the latest onEvent without being
 * re-registered; the observer is added again only when the LocalLifecycleOwner changes, and
 * removed from the old lifecycle on dispose.
 */
@Composable
fun OnLifecycleEvent(onEvent: (owner: LifecycleOwner, event: Lifecycle.Event) -> Unit) {
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event ->
            eventHandler.value(owner, event)
        }

        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Listens on the current view for key events that no view consumed, turning volume presses into
 * callbacks; with the default 300 ms debounce, a press at t=1000 is handled, one at t=1200 falls
 * through since 200 is not above 300, and one at t=1400 is handled.
 */
@Composable
fun VolumeButtonsHandler(
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    debounceTime: Long = 300L
) {
    val context = LocalContext.current
    val view = LocalView.current
    var lastEventTime by remember { mutableStateOf(0L) }

    // The listener is added when the effect starts and removed on dispose, so it lives as long as
    // this composable stays in composition with the same context.
    DisposableEffect(context) {


        val listener = ViewCompat.OnUnhandledKeyEventListenerCompat { _, event ->
            val currentTime = System.currentTimeMillis()
            var handled = false

            // Presses inside the debounce window return false and fall through to the default key
            // handling. Only the first down event of a press is handled, so key up and key repeat
            // events do not take extra photos.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0 &&
                currentTime - lastEventTime > debounceTime
            ) {
                // Any other key code leaves handled false, so the event continues to the default
                // key handling and does not update lastEventTime.
                when (event.keyCode) {
                    KeyEvent.KEYCODE_VOLUME_UP -> {
                        onVolumeUp()
                        lastEventTime = currentTime
                        handled = true
                    }

                    KeyEvent.KEYCODE_VOLUME_DOWN -> {
                        onVolumeDown()
                        lastEventTime = currentTime
                        handled = true
                    }
                }
            }
            handled // Return true if the event was handled
        }

        ViewCompat.addOnUnhandledKeyEventListener(view, listener)

        onDispose {
            ViewCompat.removeOnUnhandledKeyEventListener(view, listener)
        }
    }
}

/**
 * Shows the bitmap full size in a padded card, holds it for 800 ms, then over 1500 ms scales it
 * down, moves it toward the bottom-left corner and fades it out before calling onAnimationEnd.
 * Every target depends on both startAnimation and animationStarted, and animationStarted only
 * turns true after the delay, so the first frames show the shot unmoved.
 */
@Composable
fun AnimatedImage(bitmap: Bitmap, startAnimation: Boolean, onAnimationEnd: () -> Unit, targetWidth: Dp, targetHeight: Dp) {
    var animationStarted by remember { mutableStateOf(false) }
    var sizeImage by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    var imageWidthDp by remember { mutableIntStateOf(0) }
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp
    val screenWidth = configuration.screenWidthDp

    // Scales the measured card width down to targetWidth, e.g. a card 360 dp wide and a 70 dp
    // target give a scale of about 0.194.
    val scale = animateFloatAsState(
        targetValue = if (startAnimation && animationStarted) (targetWidth.value / imageWidthDp) else 1f,
        animationSpec = tween(durationMillis = 1_500),
        label = ""
    )

    // Moves left by half the screen width minus a 16 dp margin minus half the target width, e.g.
    // on a 400 dp screen: 200 - 16 - 35 = 149 dp, converted to pixels.
    val offsetX = animateFloatAsState(
        targetValue = if (startAnimation && animationStarted) -(screenWidth.dp.toPx() / 2f - 16.dp.toPx() - (targetWidth / 2f).toPx()) else 0f,
        tween(1500),
        label = ""
    )

    // Moves down by half the screen height minus 20 dp minus half the target height, e.g. on an
    // 800 dp screen: 400 - 20 - 44 = 336 dp, converted to pixels.
    val offsetY = animateFloatAsState(
        targetValue = if (startAnimation && animationStarted) (screenHeight.dp.toPx() / 2f - 20.dp.toPx() - (targetHeight / 2f).toPx()) else 0f,
        tween(1500),
        label = ""
    )

    // Fades to fully transparent over the same 1500 ms as the movement, so the shot disappears as
    // it reaches the corner.
    val alpha = animateFloatAsState(
        targetValue = if (startAnimation && animationStarted) 0f else 1f,
        tween(1_500),
        label = ""
    )

    // Keyed on startAnimation: the 800 ms delay shows the shot in place, the flag then starts all
    // four animations, and the second 1500 ms delay matches the tween length before onAnimationEnd
    // runs; when startAnimation is false the effect returns at once.
    LaunchedEffect(startAnimation) {
        if (!startAnimation) return@LaunchedEffect

        delay(800)
        animationStarted = true
        delay(1_500)

        onAnimationEnd()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(alpha.value)
            .offset { IntOffset(offsetX.value.toInt(), offsetY.value.toInt()) }
            .scale(scale.value)
    ) {
        // Records the card's laid-out size and stores its width as whole dp for the scale target,
        // e.g. 990 px at density 2.75 gives 360 dp.
        val onGloballyPositioned = remember(density) {
            { layoutCoordinates: LayoutCoordinates ->
                sizeImage = layoutCoordinates.size
                val imageHeightDp = sizeImage.height / density.density
                imageWidthDp = (sizeImage.width / density.density).toInt()
            }
        }

        // onGloballyPositioned comes before padding in the chain, so the measured size includes
        // the 16 dp padding on every side.
        Card(Modifier.onGloballyPositioned(onGloballyPositioned).padding(16.dp)) {
            Box {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

@Composable
fun Dp.toPx(): Float {
    return with(LocalDensity.current) {
        this@toPx.toPx()
    }
}
