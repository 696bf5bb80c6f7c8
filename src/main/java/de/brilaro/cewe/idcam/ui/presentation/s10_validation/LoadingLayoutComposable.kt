/*
 * Shows the waiting screen while a photo is being validated. It has a heading and explanation, the
 * captured photo with a looping animation over it, and an upload progress bar pinned to the
 * bottom. The `biometric` flag picks both the text pair and the animation resource. The bar is
 * driven by `byteSend` on the supplied ValidationViewModel. The screen recomposes whenever that
 * flow emits, so the ViewModel must keep it updated for the bar to move.
 */
package de.brilaro.cewe.idcam.ui.presentation.s10_validation

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.ui.theme.ceweHead
import de.brilaro.cewe.idcam.ui.theme.ceweText

@Composable
fun LoadingLayout(
    bitmap: Bitmap,
    modifier: Modifier = Modifier,
    viewModel: ValidationViewModel,
    biometric:Boolean
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new emission
    // recomposes this function.
    val totalBytesSend by viewModel.byteSend.collectAsStateWithLifecycle()
    // The composition is remembered across recompositions for the same resource spec, so the asset
    // is not reloaded each frame. Toggling `biometric` produces a new spec and loads the other
    // animation.
    val lottieAnimation =
        rememberLottieComposition(LottieCompositionSpec.RawRes(if(biometric) R.raw.bio_preuf_ue else R.raw.zauberstab))

    // SpaceBetween spreads the text block, the image box and the bar. Because the Spacer below
    // takes a weight, it absorbs the free height first.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both branches share identical styling and differ only in the string resources for
            // title and subtitle.
            if (biometric){
                Text(
                    text = stringResource(R.string.validation_pending_title),
                    modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W500,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp,
                )

                Text(
                    text = stringResource(R.string.validation_pending_subTitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W400,
                    fontFamily = ceweText,
                    lineHeight = 20.sp,
                )
            } else {
                Text(
                    text = stringResource(R.string.validation_nonBiometric_pending_title),
                    modifier = Modifier.padding(start = 16.dp, top = 26.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 20.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W500,
                    fontFamily = ceweHead,
                    lineHeight = 34.sp,
                )

                Text(
                    text = stringResource(R.string.validation_nonBiometric_pending_subTitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.W400,
                    fontFamily = ceweText,
                    lineHeight = 20.sp,
                )
            }

        }

        // Children of the Box are centred and drawn in order, so the animation is layered above
        // the card image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp, bottom = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The card is forced into its loading state and given a no-op delete handler, so the
            // user cannot remove the photo while it is being processed.
            CheckableCardImageComposable(
                Modifier.padding(start = 34.dp, end = 34.dp, bottom = 16.dp),
                bitmap, null, isLoading = true, onDelete = {})

            // The animation is only shown once the composition has been loaded
            lottieAnimation.value?.let {
                // Passing Int.MAX_VALUE as the iteration count makes the animation repeat for as
                // long as this screen is shown.
                LottieAnimation(
                    composition = it,
                    modifier = Modifier.fillMaxWidth(),
                    iterations = Int.MAX_VALUE
                )
            }
        }

        // The weighted Spacer fills all remaining height, which pushes the progress bar to the
        // bottom edge above its 80 dp padding.
        Spacer(Modifier.weight(1f))

        // The indicator treats progress as a fraction where 1f is full, so an emitted value of 0.5
        // fills half of the 240 dp bar.
        LinearProgressIndicator(
            progress = { totalBytesSend.toFloat() },
            modifier = Modifier
                .padding(bottom = 80.dp)
                .width(240.dp)
                .align(Alignment.CenterHorizontally),
            color = MaterialTheme.colorScheme.primary,
        )
    }
}
