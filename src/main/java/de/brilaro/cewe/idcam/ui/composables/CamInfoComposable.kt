/*
 * Shows product notes in a horizontal pager with a dot indicator and reports page changes through
 * a callback. TestInfoComposable sizes a pager state to a test note list and passes it to
 * InfoComposable with an empty callback. InfoComposable keeps the last seen page index in
 * remembered state. While pages compose, it compares that index with the pager's current page so
 * onSwipe runs once per page change.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote
import de.brilaro.cewe.idcam.ui.presentation.testUiProductNoteList

@Composable
fun TestInfoComposable() {
    val list = testUiProductNoteList
    // The page count lambda returns the list size, so there is one page per note, and the caller
    // must keep the two in step.
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0f) {
       list.size
    }

    InfoComposable(
        pagerState = pagerState,
        list = list,
        onSwipe = {}
    )
}


@Composable
fun InfoComposable(pagerState: PagerState, list: List<UiProductNote>, modifier: Modifier = Modifier, onSwipe: () -> Unit) {
    // Starts at the pager's page at first composition, so the initial page never counts as a
    // swipe.
    val previousPageIndex = remember { mutableIntStateOf(pagerState.currentPage) }

    var functionCalled by remember { mutableStateOf(false) }

    Column {
        HorizontalPager(
            modifier = modifier.background(Color.Transparent),
            state = pagerState,
            beyondViewportPageCount = 2,
            pageSpacing = 16.dp
        ) { page ->
            // Fire onSwipe once when the current page differs from the last seen one
            if (!functionCalled) {
                // Example: previous is 0 and the user swipes to 1. The first page composed sees 0
                // ≠ 1 and launches the effect.
                if (previousPageIndex.intValue != pagerState.currentPage) {
                    functionCalled = true
                    val currentPage = pagerState.currentPage
                    LaunchedEffect(currentPage) {
                        onSwipe()
                    }
                }
            }

            // In the same pass this resets the flag and stores 1. The other composed pages,
            // including those kept beyond the viewport, then find the indices equal and skip.
            if (previousPageIndex.intValue != pagerState.currentPage) {
                functionCalled = false
                previousPageIndex.intValue = pagerState.currentPage
            }

            // getOrNull leaves a page empty rather than throwing when its index is past the end of
            // the list.
            list.getOrNull(page)?.let { InfoTileComposable(tile = it) }
        }

        // An empty list or a single note shows no dots.
        if (list.size > 1) {
            CustomDotIndicator(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(4.dp),
                pagerState = pagerState
            )
        }
    }
}
