/*
 * Contract of twelve colour roles that each flavour palette object supplies and that IDCamTheme
 * maps onto a Material 3 light colour scheme.
 */
package de.brilaro.cewe.idcam.ui.theme

import androidx.compose.ui.graphics.Color

interface ColorsPalette {

    val colorPrimary: Color

    val colorSecondary: Color

    val colorTertiary: Color

    val colorAccent: Color

    val colorAccentVariant: Color

    val colorBackground: Color

    val textPrimary: Color

    val textAccent: Color

    val dividerPrimary: Color

    val container: Color

    val surface: Color

    val onBackground: Color
}
