/*
 * Renders the onboarding flow, from collecting the tile list to leaving for Home.
 * OnboardingDestination collects the tiles from the home view model, records an onboarding-state
 * tracking event and hands the list to OnboardingScreen, which wraps the content in a top bar.
 * Onboarding creates one PagerState sized to the list, and the carousel, the dot indicator and the
 * bottom button all share it, so they agree on the current page. Each page is an
 * OnboardingTutorialContent showing a title, an SVG image loaded with an auth header, and body
 * text. Pressing the button reports the onboarding as finished or skipped, sets the skip-tutorial
 * flag in the session view model and navigates to Home with the initial country.
 */
package de.brilaro.cewe.idcam.ui.presentation.s03_onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.OnboardingInfoTile
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.composables.CustomDotIndicator
import de.brilaro.cewe.idcam.ui.composables.CustomTopAppBar
import de.brilaro.cewe.idcam.ui.composables.OutLineButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Composable
fun OnboardingDestination(
    navController: NavController,
    initialCountry: String
) {

    // collectAsState recomposes this destination whenever the view model emits a new tile list,
    // and each new list flows down to the pager.
    val onBoardingTiles by IdCamApp.appModule.homeViewModel.onBoardingTiles.collectAsState()

    // Keyed on Unit, so the tracking event fires once when this destination enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        IdCamApp.trackingService.onStateOnBoarding()
    }
    OnboardingScreen(
        navController = navController,
        list = onBoardingTiles,
        initialCountry = initialCountry
    )
}

@Composable
fun OnboardingScreen(
    navController: NavController,
    list: List<OnboardingInfoTile>,
    initialCountry: String
) {
    val context = LocalContext.current
    // showNavBack is false, so the top bar offers no back arrow during onboarding.
    CustomTopAppBar(
        showNavBack = false,
        navController = navController
    ) { innerPadding ->
        Onboarding(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(innerPadding),
            list = list,
            onClick = remember(context, navController, initialCountry) {
                {
                    // The lambda is remembered against context, navController and initialCountry,
                    // so Onboarding receives a stable callback unless one of these changes.
                    // Finishing and skipping both take this path: the skip flag is set first, then
                    // Home is opened with the country passed in.
                    IdCamApp.appModule.sessionViewModel.skipTutorialToTrue(context)
                    navController.navigate(Destination.Home(initialCountry)){

                    }
                }
            }
        )
    }
}

@Composable
fun Onboarding(
    modifier: Modifier = Modifier,
    list: List<OnboardingInfoTile>,
    onClick: () -> Unit
) {
    // The page count is read through a lambda, so the pager follows later changes in the list size
    // without recreating its state.
    val pagerState = rememberPagerState { list.size }

    Box(modifier = modifier) {
        // The 140.dp bottom padding equals the height of the button area below, so the carousel is
        // not drawn under it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 140.dp)
        ) {
            OnboardingCarousel(
                list = list,
                pagerState = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 20.dp)
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .height(140.dp)
                .padding(start = 16.dp, end = 16.dp)
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The dots appear only when there is more than one tile. With a single tile, only
                // the button is shown.
                if (list.size > 1) {
                    CustomDotIndicator(
                        pagerState = pagerState,
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                    )
                }

                // derivedStateOf recomputes this flag from currentPage and pageCount, so readers
                // recompose only when the last-page status flips, not on every scroll frame. For
                // example, with 4 tiles it is true only while currentPage is 3.
                val onLastPage by remember {
                    derivedStateOf {
                        pagerState.currentPage == pagerState.pageCount - 1
                    }
                }

                OutLineButton(
                    onClick = remember(pagerState,onClick) {{
                        // onLastPage is read when the click happens, so the remembered lambda
                        // stays correct without being keyed on it. The last page reports finished.
                        // Any other page reports skipped with the zero-based index of the current
                        // page, e.g. 1 when skipping from the second tile.
                        if (onLastPage) {
                            IdCamApp.trackingService.onActionOnboardingFinished()
                        } else {
                            IdCamApp.trackingService.onActionOnboardingSkipped(pagerState.currentPage)
                        }
                        onClick()
                    }},
                    text = stringResource(
                        id = if (onLastPage) R.string.onboarding_finish else R.string.onboarding_skipButton
                    )
                )
            }
        }
    }
}

@Composable
fun OnboardingCarousel(
    list: List<OnboardingInfoTile>,
    pagerState: PagerState,
    modifier: Modifier = Modifier
) {
    // Stores the page index last seen by the pager content, so a change of currentPage can be
    // detected across recompositions.
    val previousPageIndex = remember { mutableIntStateOf(pagerState.currentPage) }
    val functionCalled = remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Horizontal content padding is zero and pages are 8.dp apart, so each page spans the full
        // width.
        HorizontalPager(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 0.dp),
            pageSpacing = 8.dp
        ) { i ->

            if (!functionCalled.value &&
                previousPageIndex.intValue != pagerState.currentPage
            ) {
                functionCalled.value = true
                LaunchedEffect(pagerState.currentPage) {
                }
            }

            // When currentPage differs from the stored index, the stored index is updated and the
            // flag is cleared, so the next recomposition sees the indices as equal.
            if (previousPageIndex.intValue != pagerState.currentPage) {
                functionCalled.value = false
                previousPageIndex.intValue = pagerState.currentPage
            }

            // getOrNull returns null for a page index outside the list, for example after the list
            // shrinks, and such a page renders nothing.
            val item = list.getOrNull(i)
            if (item != null) {
                OnboardingTutorialContent(
                    tile = item
                )
            }
        }
    }
}

@Composable
fun OnboardingTutorialContent(
    tile: OnboardingInfoTile,
    modifier: Modifier = Modifier
) {
    // The context is needed to build the Coil ImageRequest below.
    val context = LocalContext.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title sits 45.dp below the page top, is centred and is inset 30.dp on each side.
        Text(
            modifier = Modifier
                .padding(top = 45.dp)
                .padding(horizontal = 30.dp)
                .align(Alignment.CenterHorizontally),
            text = tile.title,
            fontSize = 20.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = ceweHead,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            lineHeight = 30.sp
        )

        // The icon URL serves as both the memory and the disk cache key, with both caches enabled,
        // so an icon already loaded can be served from cache. SvgDecoder.Factory lets Coil decode
        // SVG data. Size.ORIGINAL requests the image at its intrinsic size, and ContentScale.Fit
        // then scales it into the space given. Each request carries an Authorization header taken
        // from appModule.authHeader.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(tile.icon)
                .decoderFactory(SvgDecoder.Factory())
                .addHeader("Authorization", IdCamApp.appModule.authHeader)
                .size(Size.ORIGINAL)
                .memoryCacheKey(tile.icon)
                .diskCacheKey(tile.icon)
                .diskCachePolicy(CachePolicy.ENABLED)
                .memoryCachePolicy(CachePolicy.ENABLED)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .align(Alignment.CenterHorizontally)
                .weight(5f)
                .padding(vertical = 16.dp),
            contentScale = ContentScale.Fit
        )
        // The body text fills the width minus 24.dp on each side. Because the image above has a
        // weight, this text and the title keep their natural height while the image takes the
        // rest.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            text = tile.text,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
