/*
 * Shows the product-note info pager centred across the full width of the camera screen's box. It
 * reads the current note list from a Compose State and passes InfoComposable a trailing callback
 * that reports a shooting-instructions swipe event to the app's tracking service.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import de.brilaro.cewe.idcam.IdCamApp
import de.brilaro.cewe.idcam.ui.composables.InfoComposable
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote

@Composable
internal fun CameraScreenInfoContent(
  pagerState: PagerState,
  boxScope: BoxScope,
  list: State<List<UiProductNote>>
) {
  InfoComposable(
    pagerState = pagerState,
    list = list.value,
    modifier = with(boxScope) {
      Modifier
        .align(Alignment.Center)
        .fillMaxWidth()
    },
  ) {
    IdCamApp.trackingService.onActionShootingInstructionsSwipedInCameraScreen()
  }
}
