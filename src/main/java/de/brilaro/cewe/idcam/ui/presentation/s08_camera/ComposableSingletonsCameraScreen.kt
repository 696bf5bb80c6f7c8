/*
 * Holds a composable lambda that draws the camera-switch drawable as an Image with no content
 * description.
 */
package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import de.brilaro.cewe.idcam.R

object ComposableSingletonsCameraScreen {
  internal val `lambda-1`: @Composable () -> Unit = {
    Image(painterResource(R.drawable.camaera_switch), null)
  }
}
