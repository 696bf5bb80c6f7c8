/*
 * Two font families from bundled resources, each mapping Normal and Medium weights to its own
 * file; other requested weights resolve to the closest available one.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import de.brilaro.cewe.idcam.R

val ceweHead = FontFamily(
    Font(R.font.cewe_head_regular, FontWeight.Normal),
    Font(R.font.cewe_head_medium, FontWeight.Medium)
)

val ceweText = FontFamily(
    Font(R.font.cewe_text_regular, FontWeight.Normal),
    Font(R.font.cewe_text_medium, FontWeight.Medium)
)
