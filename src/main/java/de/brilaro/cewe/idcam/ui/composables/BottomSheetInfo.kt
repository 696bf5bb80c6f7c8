/*
 * Shows a modal bottom sheet that opens fully expanded and stacks a title, an optional centered
 * illustration, a description and caller-supplied composable content in one padded column. The
 * sheet appears whenever this function is in composition, and a swipe down or a tap outside is
 * passed to onDismiss, so the caller decides when to stop showing it.
 */
package de.brilaro.cewe.idcam.ui.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead

@Preview
@Composable
fun BottomSheetInfoPreview(){
    // The content lambda emits no UI; its null value is discarded because the expected return type
    // is Unit, so the preview shows only the text and image.
    BottomSheetInfo(content = { null},
        title = "Internetverbindung erforderlich", description ="Die Passbild App benötigt eine Internet-Verbindung, um fortzufahren.", imageRes = R.drawable.img_error )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetInfo(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    @DrawableRes imageRes: Int? = null,
    onDismiss: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Passing true sets skipPartiallyExpanded, so the sheet has no half-open state and opens
    // straight to full height.
    val state: SheetState = rememberModalBottomSheetState(true)


        // The caller's modifier is not applied to the sheet itself but to the inner Column, so
        // sizing or padding passed in shapes the content area.
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            modifier = Modifier,
            sheetState= state,
            containerColor = MaterialTheme.colorScheme.background,
            dragHandle = {}
        ) {
            Column(
                modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 40.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(modifier = Modifier
                    .padding(bottom = 24.dp),
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 18.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = ceweHead,
                    lineHeight = 50.sp,
                )
                if (imageRes != null) {
                    // The image is drawn only when a drawable id is given, and its null content
                    // description means screen readers skip it.
                    Image(
                        painterResource(id = imageRes), contentDescription = null,
                        modifier = Modifier
                            .width(124.dp)
                            .align(Alignment.CenterHorizontally)
                            .wrapContentHeight()

                    )
                }
                Text(
                    modifier = Modifier.padding(top = 24.dp, bottom = 30.dp),
                    text = description,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Normal,
                    fontFamily = ceweHead,
                    lineHeight = 22.sp,
                )
                // The caller's content comes last, inside the same padding, directly below the
                // description's 30 dp bottom gap.
                content()
            }
        }

}
