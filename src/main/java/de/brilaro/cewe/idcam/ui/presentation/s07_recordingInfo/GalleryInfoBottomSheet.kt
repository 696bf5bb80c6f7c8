/*
 * Shows a modal bottom sheet about the gallery: a title, a centered illustration, a description
 * filled with the product's maximum gallery age, and a confirm button. The caller passes an
 * optional ProductDetails and two callbacks. Swiping the sheet away or tapping outside it calls
 * only onDismiss, while the button calls onDismiss and then onClick.
 */
package de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.domain.model.ProductDetails
import de.brilaro.cewe.idcam.ui.composables.RedFullButton
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Every parameter has a default, so the sheet can be shown with no details and no-op callbacks; a
 * null details still renders, using the fallback age.
 */
@Composable
fun GalleryInfoBottomSheet(
    modifier: Modifier = Modifier,
    details: ProductDetails? = null,
    onDismiss: () -> Unit = {},
    onClick: () -> Unit = {}
) {
    // With no partially expanded state, the sheet opens straight to full height and is hidden, not
    // halved, when dragged down.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The sheet and the inner Column use the same background color, so no seam shows between them;
    // wrapContentHeight sizes the sheet to its content.
    ModalBottomSheet(
        onDismissRequest = {
            onDismiss()
        },
        modifier = modifier.wrapContentHeight(),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        Column(
            modifier = modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 40.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // FontStyle(0) is the normal, upright style, and weight 500 is medium.
            Text(
                text = stringResource(R.string.recordingInfo_gallerySheet_title),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontStyle = FontStyle(0),
                fontWeight = FontWeight(500),
                fontFamily = ceweHead,
                lineHeight = 50.sp,
                modifier = Modifier.padding(bottom = 24.dp)
            )

            // Fixed at 124 dp wide and centered, overriding the Column's start alignment for this
            // child only.
            Image(
                painter = painterResource(id = R.drawable.date),
                contentDescription = "DateInfo",
                modifier = Modifier
                    .width(124.dp)
                    .align(Alignment.CenterHorizontally)
                    .wrapContentHeight()

            )

            // The format argument falls back to 30 whenever the chain yields null; for example, a
            // null details puts 30 into the text.
            Text(
                text = stringResource(
                    R.string.recordingInfo_gallerySheet_description, details?.gallerySectionMaxAge ?: 30
                ),
                modifier = Modifier.padding(top = 24.dp, bottom = 30.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontStyle = FontStyle(0),
                fontWeight = FontWeight(400),
                fontFamily = ceweHead,
                lineHeight = 22.sp
            )

            // onDismiss runs before onClick, so the sheet is closed before the caller acts on the
            // confirmation; the button is always enabled.
            RedFullButton(text = stringResource(R.string.recordingInfo_gallerySheet_confirm),
                onClick = {
                    onDismiss()
                    onClick()
                },
                enabled = true
            )

        }
    }
}
