/*
 * Material 3 corner radii of 4, 6 and 8 dp; the other size slots keep Material defaults.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val AppShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(6.dp),
    large = RoundedCornerShape(8.dp),
)
