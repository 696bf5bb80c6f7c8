/*
 * Renders the home screen's partner section: a centered title above a full-width partner image
 * that Coil loads from the partners state's small image source. The class is built with the
 * observed partners and consent states, a NavController and a Context. Its invoke composable reads
 * those states through the private helpers, so composing it subscribes to changes of the partners
 * state. The image request sends the app module's Authorization header, and tapping the image
 * opens the location finder only when acceptedAll holds true at that moment.
 */
package de.brilaro.cewe.idcam.ui.presentation.s04_home

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.R
import de.brilaro.cewe.idcam.router.Destination
import de.brilaro.cewe.idcam.ui.models.UiBusinessPartnerLogos
import de.brilaro.cewe.idcam.ui.theme.ceweHead

/**
 * Unwraps the consent flag; because it is called from the click handler, it yields the value
 * current at tap time rather than at composition.
 */
private fun homeScreenAcceptedAll(state: State<Boolean>): Boolean {
    return state.value
}

/**
 * Reading the value while composing subscribes invoke to the partners state, so a new logo set
 * recomposes the item and can change smallSrc.
 */
private fun homeScreenPartners(state: State<UiBusinessPartnerLogos?>): UiBusinessPartnerLogos? {
    return state.value
}

internal class HomeScreenPartnerLogos(
    private val partners: State<UiBusinessPartnerLogos?>,
    private val navController: NavController,
    private val context: Context,
    private val acceptedAll: State<Boolean>
) {
    @Composable
    fun invoke(
        itemScope: LazyItemScope
    ) {
        var fallBackState by remember { mutableStateOf("Loading") }

        // The safe call gives null while partners is null; Coil then has no data to load and shows
        // the error painter.
        val smallSrc = (homeScreenPartners(partners))?.imgSmallSrc;
        Column(
            modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.home_partners_title) ,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Medium,
                fontFamily = ceweHead,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )

            // Keyed on smallSrc, remember rebuilds the request when smallSrc changes; a change of the
            // auth header alone does not rebuild it while this item stays composed. Size.ORIGINAL loads
            // the image unscaled, and both caches let a recomposed item reuse it.
            val request = remember(smallSrc) {
                ImageRequest.Builder(context).data(smallSrc)
                    .addHeader("Authorization", IdCamApp.appModule.authHeader)
                    .size(Size.ORIGINAL)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .build()
            }
            // Crop scales the image to fill its bounds and cuts off the overflow; the 20 dp top
            // and side padding sits inside the full width.
            AsyncImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 20.dp, start = 20.dp, end = 20.dp
                    )
                    .align(Alignment.CenterHorizontally).clickable {
                        // The check runs inside the click lambda, so a tap before everything is
                        // accepted does nothing and sends no tracking event.
                        if (homeScreenAcceptedAll(acceptedAll)) {
                            // Opens the location finder with an empty list, and only after
                            // navigate returns reports the store-finder state to tracking.
                            navController.navigate(Destination.LocationFinder(emptyList()))
                            IdCamApp.trackingService.onStateStoreFinder()
                        }
                    },
                contentDescription = null,
                model = request,
                error = painterResource(R.drawable.img_error),
                contentScale = ContentScale.Crop,
                onSuccess = { fallBackState = "Success" },
                onError = { fallBackState = "Failed" }
            )
        }
    }
}
