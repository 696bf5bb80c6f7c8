/*
 * Shows the shared photo list in reverse order in a pager carousel, with one extra trailing page
 * for the add element. From there the user can delete a photo, go back to take another, or send
 * the current photo to validation. Photos and the add element come from app-module view models
 * through lifecycle-aware flow collection. The pager, the button visibility and the validation
 * hand-off all index into the same reversed list. Each user action sends a tracking event with a
 * picture count before it deletes or navigates.
 */
package de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.SharedPhotoViewModel
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.ImageCarousel
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Builds the screen with a locally remembered nav controller and the app-wide shared photo view
 * model.
 */
@Composable
fun TestPhotoSelectionView() {
    PhotoSelectionScreen(
        navController = rememberNavController(),
        sharedPhotoViewModel = IdCamApp.appModule.sharedPhotoViewModel
    )
}

@Composable
fun PhotoSelectionDestination(navController: NavController) {
    // The photo list is collected here only to report its size in the tracking call below.
    val photos by IdCamApp.appModule.sharedPhotoViewModel.photos.collectAsStateWithLifecycle()
    // Sent once when this destination enters composition, not on later recompositions.
    LaunchedEffect(Unit) {
        // The count is whatever the photo list holds when the effect first runs.
        IdCamApp.trackingService.onStatePassportPhotoSelection(pictureCount = photos.size)
    }

    PhotoSelectionScreen(
        navController = navController,
        sharedPhotoViewModel = IdCamApp.appModule.sharedPhotoViewModel
    )
}

@Composable
fun PhotoSelectionScreen(navController: NavController, sharedPhotoViewModel: SharedPhotoViewModel) {

    // Photos are read from the app module's shared view model, while deletion goes through the
    // sharedPhotoViewModel parameter. The destination passes that same instance for both.
    val photos by IdCamApp.appModule.sharedPhotoViewModel.photos.collectAsStateWithLifecycle()
    val addPhotoElement by IdCamApp.appModule.photoSelectionViewModel.addPhotoElement.collectAsStateWithLifecycle()
    // Because the delegated photos state is read inside derivedStateOf, the list is recomputed
    // whenever photos changes. Pager page i shows photosDisplayList[i].
    val photosDisplayList by remember { derivedStateOf { photos.reversed() } }

    // The last page holds the add element. For example, 3 photos give pages 0 to 3, and page 3 is
    // the add element.
    val pagerState = rememberPagerState(
        initialPage = 0, initialPageOffsetFraction = 0f,
        pageCount = {
            photos.size + 1
        }
    )

    val hideBtnBecauseAddPhotoButtonVisible by remember {
        derivedStateOf {
            // With 3 photos, pageCount is 4, so this becomes true only on page 3, the add-element
            // page.
            pagerState.currentPage == pagerState.pageCount - 1
        }
    }

    // This re-runs on every change to photos. Once the list is empty, for instance after the last
    // photo is deleted, the screen pops itself off the back stack.
    LaunchedEffect(key1 = photos) {
        if (photos.isEmpty()) {
            navController.popBackStack()
        }
    }

    CustomTopAppBar(
        navController = navController,
        showNavBack = true,
        onNavBack = { navController.navigateUp() }
    ) { innerPadding ->
        LazyColumn(
            verticalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding),
            content = {
                item {
                    Column {

                        Text(
                            text = stringResource(id = R.string.photoSelection_title),
                            fontFamily = ceweHead,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 20.sp,
                            fontStyle = FontStyle.Normal,
                            lineHeight = 34.sp,
                            modifier = Modifier.padding(start = 16.dp, top = 26.dp)
                        )

                        // Both onClick and the "create another" button navigate up.
                        ImageCarousel(
                            list = photosDisplayList,
                            element = addPhotoElement,
                            pagerState = pagerState,
                            modifier = Modifier
                                .padding(top = 30.dp, bottom = 5.dp)
                                .fillMaxWidth(),
                            onClick = { navController.navigateUp() },
                            onDelete = { elem ->
                                IdCamApp.trackingService.onActionPassportPhotoDeleted(pictureCount = photosDisplayList.size - 1)
                                sharedPhotoViewModel.deletePhoto(elem)
                            }
                        )
                    }
                }

                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 30.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Reports the current number of photos, then returns to the previous
                            // destination.
                            OutLineButton(
                                text = stringResource(id = R.string.photoSelection_createAnother),
                                onClick = {
                                    IdCamApp.trackingService.onActionTakePictureTappedInPhotoSelection(
                                        pictureCount = photosDisplayList.size
                                    )
                                    navController.navigateUp()
                                }
                            )
                            // The select button exists only on photo pages, so when it is clicked,
                            // currentPage is below photos.size and indexing photosDisplayList
                            // stays in range.
                            if (hideBtnBecauseAddPhotoButtonVisible.not()) {
                                RedFullButton(
                                    text = stringResource(id = R.string.photoSelection_selectPhoto),
                                    enabled = true,
                                    onClick = {
                                        IdCamApp.trackingService.onActionPassportPhotoSelected(pictureCount = photosDisplayList.size)

                                        IdCamApp.appModule.validationViewModel.setStateToLoading(
                                            photosDisplayList[pagerState.currentPage]
                                        )
                                        navController.navigate(Destination.Validation)
                                    }
                                )
                            }
                        }
                    }
                }
            })
    }
}
