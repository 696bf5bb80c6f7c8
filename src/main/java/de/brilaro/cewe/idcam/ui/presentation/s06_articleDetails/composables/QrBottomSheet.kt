/*
 * Shows a given QR bitmap under a title and a centred description inside a modal bottom sheet.
 * QrBottomSheet owns the sheet state and coroutine scope, and hosts the layout built by
 * QrBottomSheetComposable. TestBitmap renders the whole sheet in the IDE preview. When the sheet
 * itself asks to close, by a swipe down or a tap outside it, the caller's onDismiss is called
 * directly.
 */
package de.brilaro.cewe.idcam.ui.presentation.s06_articleDetails.composables

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.core.generateQRCode
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import kotlinx.coroutines.launch

@Composable
fun QrBottomSheet(
    onDismiss : () -> Unit = {},
    code : Bitmap
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height with no half-height
    // stop, so a swipe goes from expanded straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // sheetState.hide is a suspend function and needs this scope; because the scope is tied to
    // this composition, the hide-then-notify coroutine is cancelled if the sheet leaves
    // composition first.
    val coroutineScope = rememberCoroutineScope()

    // onDismissRequest gets the caller's lambda unchanged, so a swipe or scrim tap calls onDismiss
    // without going through the animated hide path built below.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.wrapContentHeight(),
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.background,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Hides the sheet with its animation before notifying the caller
        val callbackOnDismiss: () -> Unit = remember(coroutineScope, sheetState, onDismiss) {
            {
                // The remember keys rebuild this lambda whenever the caller passes a new
                // onDismiss, so the latest callback is the one invoked once hide() returns.
                coroutineScope.launch { sheetState.hide(); onDismiss() }
            }
        }

        QrBottomSheetComposable(
            onDismiss = callbackOnDismiss,
            code = code
        )
    }
}

@Preview
@Composable
fun TestBitmap() {
    // The preview passes a no-op dismiss and a bitmap made by generateQRCode with the arguments
    // 200 and 200, so the sheet renders without real screen data.
    QrBottomSheet(
        onDismiss = {},
        code = generateQRCode("TestTdpsjfpsejdgop", 200, 200)
    )
}

@Composable
fun QrBottomSheetComposable(
    onDismiss: () -> Unit,
    code: Bitmap
) {
    // The padding is uneven, 32 dp at the start and 16 dp at the end. The description adds 32 dp
    // on each side, so its text sits 64 dp from the start edge and 48 dp from the end edge.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .wrapContentHeight()
            .padding(start = 32.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.articleDetails_print_qrSheet_title),
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = ceweHead,
            lineHeight = 24.sp
        )

        // align(CenterHorizontally) overrides the column's Start alignment for this child only, so
        // the title above stays left-aligned.
        Text(
            text = stringResource(R.string.articleDetails_print_qrSheet_description),
            modifier = Modifier
                .padding(start = 32.dp, top = 24.dp, end = 32.dp)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Normal,
            fontFamily = ceweHead,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp
        )
        // FillWidth scales the bitmap to the available width and keeps its aspect ratio. For
        // example, on a 360 dp wide sheet the width is 360 − 32 − 16 = 312 dp, so a square bitmap
        // is drawn at 312 × 312 dp, with 80 dp of space below it.
        Image(
            bitmap = code.asImageBitmap(),
            contentDescription = "dfm",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 80.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}
