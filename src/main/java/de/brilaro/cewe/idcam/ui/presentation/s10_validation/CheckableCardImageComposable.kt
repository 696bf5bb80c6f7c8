/*
 * Shows a bitmap in a shadowed card whose height follows its measured width at roughly a 35:45
 * ratio. An optional status icon sits at the bottom-left, and a clickable delete icon at the
 * top-right is hidden while loading. The width is only known after layout, so a positioning
 * callback writes it into remembered state. That triggers recomposition with the computed height,
 * and the image area is 0 dp tall on the first pass. The preview decodes a drawable resource to
 * supply the bitmap.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import de.brilaro.cewe.idcam.R

@Preview(showBackground = true)
@Composable
fun TestCheckCardImageComposable() {
    val context = LocalContext.current

    val bitmap: Bitmap = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.testimage
    )

    CheckableCardImageComposable(
        imageRes = bitmap,
        iconRes = R.drawable.icon_check,
        isLoading = false,
        onDelete = {},
    )
}

@Composable
fun CheckableCardImageComposable(
    modifier: Modifier = Modifier,
    imageRes: Bitmap,
    iconRes: Int?,
    isLoading: Boolean,
    onDelete: () -> Unit)
{
    // Both values are remembered so they survive recomposition. Only the callback below writes
    // them.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current
    var calcHeight by remember { mutableIntStateOf(0) }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned { coordinates ->
                size = coordinates.size
                // The width is converted to dp, then integer-divided before multiplying. For
                // example, 1050 px at density 3 gives 350 dp, then 10, then 450 dp. 360 dp also
                // yields 450 dp, so heights move in 45 dp steps and can fall a little short of the
                // exact ratio.
                calcHeight = (size.width / density.density).toInt() / 35 * 45
            }
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(8.dp)
            )
    ) {


        // The card's width comes from fillMaxWidth, not from this height. Resizing the box
        // therefore leaves the measured width unchanged and calcHeight settles after one update.
        Box(
            modifier = Modifier
                .wrapContentWidth()
                .height(calcHeight.dp)
        ) {
            // Crop scales the bitmap to fill the box and cuts off the overflow, keeping its aspect
            // ratio.
            Image(
                bitmap = imageRes.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            if (iconRes != null) {
                // The 24 dp icon is pushed 6 dp right and 6 dp up, insetting it from the
                // bottom-left corner.
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.BottomStart)
                        .offset(x = 6.dp, y = -6.dp),
                    contentScale = ContentScale.Crop
                )
            }
            // Hiding the delete control while loading means onDelete cannot fire during that
            // state.
            if(!isLoading) {
                // The 60 dp size makes this a large touch target anchored to the top-right corner.
                Image(
                    painter = painterResource(R.drawable.icon_delete),
                    contentDescription = null,
                    modifier = Modifier
                        .size(60.dp)
                        .align(Alignment.TopEnd)
                        .offset(x = 0.dp, y = 0.dp)
                        .clickable {
                            onDelete()
                        },
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}
