package de.brilaro.cewe.idcam.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.presentation.s09_photoSelection.UiPhotoElement
import kotlin.math.abs

/**
 * A customizable image carousel component.
 *
 * This function creates a horizontal pager to display a list of images.
 * It supports two modes:
 * 1. Interactive mode: the image is clickable
 * 2. Non-interactive mode: the image is shown with a delete button
 *
 * Features:
 * - Scroll animations with scaling and alpha effects
 * - Validation status indicators (checkmark/error icon)
 * - Dot indicator for current position
 * - Conditional delete button based on interactivity
 *
 * @param list The list of photo elements to display in the carousel
 * @param element The additional element to append to the list
 * @param pagerState The remembered state of the pager for scroll control
 * @param modifier Optional modifier for the root Box
 * @param onClick Callback invoked when an interactive image is clicked
 * @param onDelete Callback invoked when the delete button is clicked (for non-interactive mode)
 */
@Composable
fun ImageCarousel(
    list: List<UiPhotoElement>,
    element: UiPhotoElement?,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    onDelete: (String) -> Unit
) {
    // Because element is nullable, a null element is still appended as a null entry, so this list
    // always holds list.size + 1 entries, and the extra page renders nothing.
    val horizontalList = list + element

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Horizontal content padding lets the neighbouring pages peek in at the sides, where the
        // scale and alpha fade is visible.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 20.dp),
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        ) { page ->
            val item = horizontalList.getOrNull(page)

            // getOrNull plus this let leave a page empty when the pager holds more pages than
            // horizontalList, or when its entry is null.
            item?.let { uiPhotoElement ->
                // SPECIAL VALIDATION ICONS -----------------------------------------------
                val validation = item.validationDetailsResult?.validationResult?.validationSuccess

                // Determine the icon based on validation status
                val icon = validation?.let {
                    // A missing validation result leaves icon null, and then no badge is drawn at
                    // all.
                    if (it){
                        R.drawable.icon_check
                    }
                    else{
                        R.drawable.error_icon
                    }
                }

                // The validation badge and delete button are aligned inside this Box, so it must
                // wrap the Card for them to line up with it.
                Box (
                    modifier = Modifier.background(color = Color.Transparent),
                    contentAlignment = Alignment.TopStart
                ){
                    // CARD -------------------------------------------------------------------
                    Card(
                        modifier = Modifier
                            .graphicsLayer {
                                // Custom animation logic based on pager state
                                val pageOffset = abs(pagerState.calculateCurrentOffsetForPage(page))
                                // Maps distance to 1 on the settled page and 0 at one page away or
                                // further. Example: offset 0.4 gives activeness 0.6, so scaleY =
                                // 0.85 + 0.15 * 0.6 = 0.94 and alpha = 0.5 + 0.5 * 0.6 = 0.8.
                                val activeness = 1f - pageOffset.coerceIn(0f, 1f)

                                scaleY = lerp(
                                    start = 0.85f,
                                    stop = 1.0f,
                                    fraction = activeness
                                )

                                alpha = lerp(
                                    start = 0.5f,
                                    stop = 1f,
                                    fraction = activeness
                                )
                            }
                            .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 20.dp)
                            .shadow(
                                elevation = 6.dp,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .background(color = Color.Transparent)
                    ) {
                        // SPECIAL HANDLING OF INTERACTIVE -------------------------------------------------
                        if (item.interactable){
                            // Only interactable items take clicks. This image is not clipped,
                            // unlike the one below.
                            Image(
                                modifier = Modifier
                                    .clickable { onClick() }
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                bitmap = item.content.asImageBitmap(),
                                contentDescription = null,
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                        // NORMAL CASE -------------------------------------------------
                        else{
                            Image(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .clip(RoundedCornerShape(6.dp)),
                                bitmap = item.content.asImageBitmap(),
                                contentDescription = null,
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                    }

                    // ICON WHICH INDICATES WHETHER IT IS VALID ---------------------------------------------------
                    icon?.let{
                        // Drawn after the Card so it overlaps the card's lower-left corner. The
                        // negative y offset lifts it over the 20dp bottom padding.
                        Image(
                            modifier = Modifier
                                .height(45.dp)
                                .align(Alignment.BottomStart)
                                .offset(x = 15.dp, y = (-30).dp),
                            painter = painterResource(id = it),
                            contentDescription = null,
                            contentScale = ContentScale.Crop
                        )
                    }

                    // DELETE ICON -------------------------------------------------
                    if (!item.interactable){
                        // The delete button exists only for non-interactable items, and it reports
                        // that element's id.
                        Image(
                            modifier = Modifier
                                .height(50.dp)
                                .align(Alignment.TopEnd)
                                .offset(
                                    x = (-10).dp,
                                    y = 10.dp
                                )
                                .clickable { onDelete(uiPhotoElement.id) },
                            painter = painterResource(id = R.drawable.icon_delete),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
        }
    }

    // INDICATOR --------------------------------------------------
    if (list.isNotEmpty()){
            // Shown only when list is non-empty, even if element is set. It sits outside the
            // carousel Box, so the caller's layout places it.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                CustomDotIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(4.dp)
                )
            }
    }
}

// Current scroll position of the pager, in pages
val PagerState.pageOffset: Float
    get() = currentPage + currentPageOffsetFraction

// Used to create the scroll animation effects for the pager
fun PagerState.calculateCurrentOffsetForPage(page: Int): Float {
    // Signed distance of page from the scroll position. Example: currentPage 2, fraction 0.3, page
    // 3 gives (2 - 3) + 0.3 = -0.7. Callers take abs, so the direction is dropped.
    return (currentPage - page) + currentPageOffsetFraction
}
