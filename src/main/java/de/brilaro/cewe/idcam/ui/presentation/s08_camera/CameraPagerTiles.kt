package de.brilaro.cewe.idcam.ui.presentation.s08_camera

import androidx.compose.runtime.Composable

import de.brilaro.cewe.idcam.ui.composables.InfoTileComposable
import de.brilaro.cewe.idcam.ui.presentation.s07_recordingInfo.UiProductNote

/**
 * One page of the shooting tips dialog: the instruction tile at index.
 */
@Composable
fun CameraPagerTiles(
    infoTiles: List<UiProductNote>,
    index: Int
) {
    InfoTileComposable(tile = infoTiles[index])
}
